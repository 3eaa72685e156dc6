/*
 * Fans out events from the service to listeners in other processes. There is one
 * RemoteCallbackList for each kind: traffic, state, server message and generic data. A new traffic
 * or state listener immediately receives the current value from service. Each notify method is
 * synchronized on this, because RemoteCallbackList allows only one broadcast at a time. A
 * RemoteException from one listener is logged, and the loop moves on to the next listener.
 */
package unified.vpn.sdk;

import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import androidx.annotation.NonNull;

public class RemoteBroadcaster {

    @NonNull
    public final Logger log;
    @NonNull
    public final ConnectionState2 service;
    /**
     * RemoteCallbackList drops a listener whose process dies, so dead clients leave the broadcasts
     * without an unregister call.
     */
    @NonNull
    public final RemoteCallbackList<RemoteTrafficListener> trafficListeners = new RemoteCallbackList<>();
    @NonNull
    public final RemoteCallbackList<RemoteVpnStateListener> stateListeners = new RemoteCallbackList<>();
    @NonNull
    public final RemoteCallbackList<RemoteServerMessageListener> messageListeners = new RemoteCallbackList<>();
    @NonNull
    public final RemoteCallbackList<RemoteVpnDataCallback> remoteListeners
            = new RemoteCallbackList<>();


    public RemoteBroadcaster(@NonNull Logger log, @NonNull ConnectionState2 service) {
        this.log = log;
        this.service = service;
    }

    public void registerMessageListener(@NonNull RemoteServerMessageListener listener) {
        messageListeners.register(listener);
    }

    public void registerTrafficListener(@NonNull RemoteTrafficListener trafficListener) {
        // The listener is registered first and then sent the current stats from service, so it has
        // a starting value without waiting for the next notifyTraffic.
        trafficListeners.register(trafficListener);
        try {
            final TrafficStats stats = service.getStats();
            trafficListener.onTraffic(stats.getRx(), stats.getTx());
        } catch (RemoteException e) {
            log.error(e);
        }
    }

    public void registerRemoteListener(@NonNull RemoteVpnDataCallback remoteListener) {
        remoteListeners.register(remoteListener);
    }

    public void registerStateListener(@NonNull RemoteVpnStateListener stateListener) {
        stateListeners.register(stateListener);
        try {
            // Likewise, the current state is sent at once so that the new listener starts in sync.
            stateListener.onVpnStateChanged(service.getState());
        } catch (RemoteException e) {
            log.error(e);
        }
    }

    public synchronized void notifyState(@NonNull VpnStatus status) {
        // beginBroadcast returns the number of live callbacks. getBroadcastItem is valid only for
        // indices below that number, and only until finishBroadcast.
        int size = stateListeners.beginBroadcast();
        for (int i = 0; i < size; i++) {
            try {
                stateListeners.getBroadcastItem(i).onVpnStateChanged(status);
            } catch (RemoteException e) {
                log.error(e);
            }
        }
        // finishBroadcast must follow every beginBroadcast, or the next broadcast on this list
        // fails.
        stateListeners.finishBroadcast();
    }

    public synchronized void notifyError(@NonNull TrackerException error) {
        int size = stateListeners.beginBroadcast();
        for (int i = 0; i < size; i++) {
            try {
                // Each listener gets its own ErrorParcel wrapping the same exception.
                stateListeners.getBroadcastItem(i).onVpnError(new ErrorParcel(error));
            } catch (RemoteException e) {
                log.error(e);
            }
        }
        stateListeners.finishBroadcast();
    }

    public synchronized void notifyMessage(@NonNull String data) {
        int size = messageListeners.beginBroadcast();
        for (int i = 0; i < size; i++) {
            try {
                messageListeners.getBroadcastItem(i).onMessage(data);
            } catch (RemoteException e) {
                log.error(e);
            }
        }
        messageListeners.finishBroadcast();
    }

    public synchronized void notifyTraffic(long rx, long tx) {
        // The counters are stored through service.setStats before the broadcast.
        // registerTrafficListener reads service.getStats for new listeners.
        service.setStats(rx, tx);
        int size = trafficListeners.beginBroadcast();
        for (int i = 0; i < size; i++) {
            try {
                trafficListeners.getBroadcastItem(i).onTraffic(rx, tx);
            } catch (RemoteException e) {
                log.error(e);
            }
        }
        trafficListeners.finishBroadcast();
    }

    /**
     * The payload is wrapped in a Bundle under the key "arg", which is the shape every
     * RemoteVpnDataCallback receives in onData. It locks on this, as the other notify methods do.
     */
    public synchronized void notifyRemote(@NonNull Parcelable bundle) {
        // A fresh Bundle is built once and the same envelope goes to every listener.
        final Bundle envelop = new Bundle();
        envelop.putParcelable("arg", bundle);
        int size = remoteListeners.beginBroadcast();
        for (int i = 0; i < size; i++) {
            try {
                remoteListeners.getBroadcastItem(i).onData(envelop);
            } catch (RemoteException e) {
                log.error(e);
            }
        }
        remoteListeners.finishBroadcast();
    }

    /**
     * Unregistering a listener that was never registered just has no effect.
     */
    public void unregisterMessageListener(@NonNull RemoteServerMessageListener listener) {
        messageListeners.unregister(listener);
    }

    public void unregisterTrafficListener(@NonNull RemoteTrafficListener listener) {
        trafficListeners.unregister(listener);
    }

    public void unregisterRemoteListener(@NonNull RemoteVpnDataCallback listener) {
        remoteListeners.unregister(listener);
    }

    public void unregisterStateListener(@NonNull RemoteVpnStateListener stateListener) {
        stateListeners.unregister(stateListener);
    }
}
