/*
 * Contract for a VPN engine. It starts from a connection config, transport, config builder and
 * event callback, reporting success as a boolean. It can be stopped, and it resolves a host and
 * service name to an address or null.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface VpnEngine {

    boolean start(@NonNull ConnectionConfig connectionConfig,
                  @NonNull VpnTransport2 transport,
                  @NonNull VpnConfigBuilder configurator,
                  @NonNull  EngineEvents.EngineCallback vpnTransportEvents);

    void stop();

    @Nullable
    String resolveAddress(@NonNull String hostname, @NonNull String serviceName);
}
