/*
 * Fans VPN error and state notifications out to a list of listeners. Each event is first posted
 * synchronously to the broadcast event bus. It is then delivered to every listener, in list order,
 * as one task on the given executor, so listener callbacks run off the caller's thread and after
 * the bus post. The listener list is kept by reference, not copied.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.Executor;

import tasks.AsyncTask;

public class CompositeVpnListener implements ConnectionListener {

    @NonNull
    public final List<ConnectionListener> listeners;

    @NonNull
    public final Logger log;
    @NonNull
    public final BroadcastEventBus eventLog;
    @NonNull
    public final Executor executor;

    public CompositeVpnListener(@NonNull List<ConnectionListener> listeners,
                                @NonNull BroadcastEventBus eventLog,
                                @NonNull Logger log,
                                @NonNull Executor executor) {
        this.listeners = listeners;
        this.eventLog = eventLog;
        this.log = log;
        this.executor = executor;
    }

    @Override
    public void onError(@NonNull final TrackerException error) {
        eventLog.post(new VpnErrorEvent(error));
        AsyncTask.callAsync(() -> notifyListenersEvent(error), this.executor);
    }

    @Override
    public void onStateChanged(@NonNull final VpnStatus state) {
        // A failure while logging, posting or scheduling a state change is logged and not rethrown
        // to the caller. onError has no such guard.
        try {
            log.debug("Vpn state changed to %s", state);
            eventLog.post(new VpnStateEvent(state));
            AsyncTask.callAsync(() -> notifyListenersStateChanged(state), this.executor);
        } catch (Throwable e) {
            log.error(e);
        }
    }

    /**
     * Returns null only to fit the callable shape that AsyncTask.callAsync expects; an exception
     * from one listener stops delivery to the listeners after it.
     */
    public final Object notifyListenersEvent(TrackerException e) throws Exception {
        for (ConnectionListener listener : listeners) {
            listener.onError(e);
        }
        return null;
    }

    public final Object notifyListenersStateChanged(VpnStatus status) throws Exception {
        for( ConnectionListener listener:listeners){
            listener.onStateChanged(status);
        }
        return null;
    }
}
