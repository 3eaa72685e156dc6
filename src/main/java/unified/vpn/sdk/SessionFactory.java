/*
 * Builds a VPN transport from an Android context, socket protectors, the VPN environment, client
 * information and the tunnel configuration.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

public interface SessionFactory {

    /**
     * One SocketProtector and two SocketProtector2 instances are required, and implementations
     * must return a non-null transport.
     */
    @NonNull
    VpnTransport create(@NonNull Context context,
                            @NonNull SocketProtector socketProtector,
                            @NonNull SocketProtector2 socketProtector2,
                            @NonNull SocketProtector2 socketProtector3,
                            @NonNull VpnEnvironment vpnEnvironment,
                            @NonNull VpnTransport2 clientInfo,
                            @NonNull TunnelConfiguration tunnelConfiguration);
}
