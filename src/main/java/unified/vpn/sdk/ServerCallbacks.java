/*
 * Declares operations that each report back through a callback. sendTimestamp delivers a Long
 * through a ValueCallback. The other operations take ProfileSettings, credential strings, a
 * ServerMessage.Type string, or nothing, and report through a ConnectCallback.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public interface ServerCallbacks {

    void sendTimestamp(@NonNull ValueCallback<Long> callback);

    void sendVpnState(@NonNull ProfileSettings state, @NonNull ConnectCallback callback);

    void sendCredentials(@NonNull String credentials, @NonNull String authTokenType, @NonNull ConnectCallback callback);

    void sendSession(@NonNull ProfileSettings settings, @NonNull ConnectCallback callback);

    void sendConfig(@NonNull ProfileSettings settings, @NonNull ConnectCallback callback);

    void sendMessage(@NonNull @ServerMessage.Type String data, @NonNull ConnectCallback callback);

    void sendReset(@NonNull ConnectCallback callback);
}
