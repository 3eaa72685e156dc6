/*
 * Resolves the request token straight from the profile settings, ignores the credentials, and may
 * return null.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public class TokenProvider implements RequestHandler2 {

    @Nullable
    @Override
    public String resolve(@NonNull ProfileSettings config, @NonNull VpnCredentials credentials) throws IOException {
        return config.getToken();
    }

}
