/*
 * Callback that receives a non-null TunnelState once a result is ready.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public interface ResultCallback2 {

    void onResult(@NonNull TunnelState state);
}
