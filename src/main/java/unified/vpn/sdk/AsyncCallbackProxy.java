/*
 * Forwards three configuration-change callbacks to a delegate listener on a given executor. Each
 * on* method queues a task that calls the matching notify* method. The notify* methods can also be
 * called directly for synchronous delivery. Only transport changes are guarded: an exception from
 * the delegate is logged under the tag "VpnConfigChange" and not passed on.
 */
package unified.vpn.sdk;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class AsyncCallbackProxy implements VpnEventListener {

    @NonNull
    public final Executor executor;

    @NonNull
    public final VpnEventListener delegate;

    public AsyncCallbackProxy(
            @NonNull Executor executor,
            @NonNull VpnEventListener delegate
    ) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public void onActionCallbackFactoryChanged(@NonNull ActionCallbackFactory actionCallbackFactory) {
        // Returns once the task is handed to the executor, so when and on which thread the
        // delegate runs, and in what order events arrive, follow the executor.
        executor.execute(() -> {
            notifyActionCallbackFactoryChanged(actionCallbackFactory);
        });
    }

    @Override
    public void onVpnTransportChanged(
            @NonNull SessionFactory sessionFactory,
            @NonNull NetworkProbe networkProbe
    ) {
        executor.execute(() -> {
            notifyVpnTransportChanged(sessionFactory, networkProbe);
        });
    }

    @Override
    public void onNetworkSettingsChanged(@NonNull NetworkSettings networkSettings) {
        executor.execute(() -> {
            notifyNetworkSettingsChanged(networkSettings);
        });
    }

    public final void notifyActionCallbackFactoryChanged(ActionCallbackFactory actionCallbackFactory) {
        delegate.onActionCallbackFactoryChanged(actionCallbackFactory);
    }

    public final void notifyNetworkSettingsChanged(NetworkSettings networkSettings) {
        delegate.onNetworkSettingsChanged(networkSettings);
    }

    /**
     * The catch swallows the delegate's exception after logging it, so neither a direct caller nor
     * the executor task sees it; the other two notify methods have no such guard.
     */
    public final void notifyVpnTransportChanged(SessionFactory sessionFactory, NetworkProbe networkProbe) {
        try {
            delegate.onVpnTransportChanged(sessionFactory, networkProbe);
        } catch (Exception e) {
            Log.e("VpnConfigChange", "exception in onVpnTransportChanged", e);
        }
    }
}
