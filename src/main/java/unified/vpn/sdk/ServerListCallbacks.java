/*
 * requestServers returns a list of NetworkConfig through a ValueCallback. sendServers and
 * sendServersDone report through a ConnectCallback.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.List;

public interface ServerListCallbacks {

    void requestServers(@NonNull ValueCallback<List<NetworkConfig>> callback);

    void sendServers(@NonNull List<NetworkConfig> servers, @NonNull ConnectCallback callback);

    void sendServersDone(@NonNull ConnectCallback callback);
}
