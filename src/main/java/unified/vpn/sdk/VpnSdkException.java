/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public class VpnSdkException extends RuntimeException {
    public VpnSdkException(@NonNull String message) {
        super(message);
    }
}
