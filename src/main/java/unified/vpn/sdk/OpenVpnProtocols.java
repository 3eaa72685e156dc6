/*
 * Builds ProtocolSpec entries for OpenVPN over TCP and UDP. Both use the same transport factory
 * and credentials source classes and differ only in their name string.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public class OpenVpnProtocols {

    @NonNull
    public static ProtocolSpec tcpProtocol() {
        return new ProtocolSpec(
                "openvpn_tcp",
                p.c_2.b(OpenVpnTransportFactory.class),
                p.c_2.b(OpenVpnCredentialsSource.class)
        );
    }


    @NonNull
    public static ProtocolSpec udpProtocol() {
        return new ProtocolSpec(
                "openvpn_udp",
                p.c_2.b(OpenVpnTransportFactory.class),
                p.c_2.b(OpenVpnCredentialsSource.class)
        );
    }

}
