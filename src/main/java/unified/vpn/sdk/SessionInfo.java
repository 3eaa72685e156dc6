/*
 * Bundles a session's channel, attempt id, token, client id, connection state, extras and callback
 * in public mutable fields, and derives a display label from the state's config.
 */
package unified.vpn.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class SessionInfo {

    public VpnCommandChannel profile;
    public String name;
    public ConnectionAttemptId clientInfo;
    public String token;
    public String clientId;
    public ConnectionState state;
    public Bundle extras;
    public SessionCallback callback;

    public SessionInfo(
            @NonNull VpnCommandChannel profile,
            @NonNull String name,
            @NonNull ConnectionAttemptId clientInfo,
            @NonNull String token,
            @NonNull String clientId,
            @NonNull ConnectionState state,
            @NonNull Bundle extras,
            @NonNull SessionCallback callback
    ) {
        this.profile = profile;
        this.name = name;
        this.clientInfo = clientInfo;
        this.token = token;

        this.clientId = clientId;
        this.state = state;
        this.extras = extras;
        this.callback = callback;
    }

    @NonNull
    public String getLabel() {
        // TextUtils.isEmpty treats both null and empty as missing, so the custom label wins only
        // when it has text; otherwise the config's default label is returned.
        String serverId = this.state.getConfig().getCustomLabel();
        if (!TextUtils.isEmpty(serverId)) {
            return serverId;
        }
        return this.state.getConfig().getDefaultLabel();
    }

}
