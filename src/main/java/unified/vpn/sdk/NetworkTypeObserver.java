/*
 * Sends the current network type code to a listener once when observing starts, then again each
 * time the tunnel opened from observerFactory calls onResult. The type always comes from
 * environment.parseIntent(null), not from the TunnelState passed in. stopObserving cancels the
 * handle that openTunnel returned, so it has no effect before startObserving has run.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ScheduledExecutorService;

public class NetworkTypeObserver implements ResultCallback2 {

    @NonNull
    public final Context context;
    @NonNull
    public final VpnSessionFactory observerFactory;
    @NonNull
    public final VpnEnvironment environment;
    @Nullable
    public TunnelHandle subscription;
    @Nullable
    public ThrowingConsumer<Integer> listener;

    public NetworkTypeObserver(@NonNull Context context, @NonNull VpnEnvironment environment,
                               @NonNull VpnSessionFactory observerFactory) {
        this.context = context;
        this.observerFactory = observerFactory;
        this.environment = environment;
    }

    @Override
    public void onResult(@NonNull TunnelState state) {
        NetworkStatus.NetworkType networkType = environment.parseIntent(null);
        // Copied to a local so the null check and the call see the same listener, even if the
        // field changes in between.
        ThrowingConsumer<Integer> listener = this.listener;
        if (listener != null) {

            // Listener exceptions are swallowed, so they never propagate to whatever calls
            // onResult.
            try {
                listener.accept(networkType.getCode());
            } catch (Exception ignored) {
            }
        }
    }

    public void startObserving(@NonNull ScheduledExecutorService executor,
                               @Nullable ThrowingConsumer<Integer> listener) {
        this.listener = listener;
        VpnTunnel tunnel = observerFactory.create(context, executor);

        // The initial report runs before openTunnel, so the listener gets a value before any
        // tunnel callback.
        if (listener != null) {

            try {
                NetworkStatus.NetworkType networkType = environment.parseIntent(null);
                listener.accept(networkType.getCode());
            } catch (Exception ignored) {
            }
        }

        // The handle is kept in subscription so that stopObserving can cancel it.
        subscription = tunnel.openTunnel("NetworkTypeObserver", this);

    }

    public void stopObserving() {
        TunnelHandle subscription = this.subscription;
        if (subscription != null) {
            subscription.cancel();
        }
    }
}
