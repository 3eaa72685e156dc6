/*
 * Thin facade that forwards registration and removal of four kinds of remote listeners to one
 * RemoteBroadcaster. Each register method pairs with the unregister method of the same ordinal and
 * listener type. Nothing is stored or filtered here.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public class ListenerRegistry {

    @NonNull
    public final RemoteBroadcaster registry;

    /**
     * All eight methods call this broadcaster directly, so its own handling of threads and of
     * duplicate listeners applies unchanged.
     */
    public ListenerRegistry(@NonNull RemoteBroadcaster registry) {
        this.registry = registry;
    }

    public void registerFirst(@NonNull RemoteServerMessageListener listener) {
        registry.registerMessageListener(listener);
    }

    public void registerSecond(@NonNull RemoteTrafficListener listener) {
        registry.registerTrafficListener(listener);
    }

    public void registerThird(@NonNull RemoteVpnDataCallback listener) {
        registry.registerRemoteListener(listener);
    }

    public void registerFourth(@NonNull RemoteStateListener listener) {
        registry.registerStateListener(listener);
    }

    public void unregisterFirst(@NonNull RemoteServerMessageListener listener) {
        registry.unregisterMessageListener(listener);
    }

    public void unregisterSecond(@NonNull RemoteTrafficListener listener) {
        registry.unregisterTrafficListener(listener);
    }

    public void unregisterThird(@NonNull RemoteVpnDataCallback listener) {
        registry.unregisterRemoteListener(listener);
    }

    public void unregisterFourth(@NonNull RemoteStateListener listener) {
        registry.unregisterStateListener(listener);
    }
}
