package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Performs a request for the given endpoint and credentials.
 */
public interface RequestHandler2 {

    /**
     * Apply request on server
     * @param endpoint info that describe route to server
     * @param credentials client credentials
     * @return response string
     * @throws IOException io exception
     */
    @Nullable
    String resolve(@NonNull ProfileSettings endpoint, @NonNull VpnCredentials credentials) throws IOException;
}
