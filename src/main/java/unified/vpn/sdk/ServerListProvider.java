package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Provider that can apply custom logic to list of servers.
 */
public interface ServerListProvider {

    /**
     * Returns whatever the credentials already list, with no filtering or reordering.
     */
    ServerListProvider DEFAULT_PROVIDER = VpnCredentials::getServers;

    /**
     * Provides list of servers.
     *
     * @param credentials current VPN credentials
     *                    see {@link VpnCredentials}.
     * @return servers list
     * @see ServerInfo2
     */
    @NonNull
    List<ServerInfo2> getServers(@NonNull VpnCredentials credentials);
}
