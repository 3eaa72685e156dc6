/*
 * Predicate over a VPN request and status; NONE rejects every pair.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public interface VpnFilter {

    VpnFilter NONE = (req, status) -> false;

    boolean accepts(@NonNull VpnRequest request, @NonNull VpnStatus status);

}
