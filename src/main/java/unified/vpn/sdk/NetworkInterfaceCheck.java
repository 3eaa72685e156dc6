/*
 * Reports the current network as a single ConfigEntry named network interface, wrapped by i.l_2.D:
 * when the environment's config type is NONE the value is no with flag false, otherwise it is a
 * transport label derived from getStartId(null) with flag true.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public class NetworkInterfaceCheck implements AsyncConfigSource {

    @NonNull
    public final VpnEnvironment network;

    public NetworkInterfaceCheck(@NonNull VpnEnvironment network) {
        this.network = network;
    }

    @Override
    @NonNull
    public i.l_2<ConfigEntry> fetchConfig() {
        ConfigEntry entry;
        if (network.getConfig().getType() == NetworkStatus.NetworkType.NONE) {
            entry = new ConfigEntry(
                    "network interface",
                    "no",
                    "",
                    false);
        } else {
            int networkType = network.getStartId(null);
            entry = new ConfigEntry(
                    "network interface",
                    getTransportName(networkType),
                    "",
                    true
            );
        }
        return i.l_2.D(entry);
    }

    // Maps a network type code to a transport label.
    @NonNull
    public final String getTransportName(int networkType) {
        // Codes 0 and 2 to 5 give mobile, 1 gives wifi and 9 gives ethernet; any other code, such
        // as 6 or 7, gives other.
        switch (networkType) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5: {
                return "mobile";
            }
            case 1: {
                return "wifi";
            }
            case 9: {
                return "ethernet";
            }
            default: {
                return "other";
            }
        }
    }
}
