/*
 * Contract that builds a config from credentials and profile settings, either as a returned String
 * or through a ConfigWriter.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public interface ConfigBuilder2 {
    String createConfig(@NonNull VpnCredentials credentials,
                               @NonNull ProfileSettings serverConfig);

    void writeConfig(@NonNull ConfigWriter writer, @NonNull VpnCredentials credentials, @NonNull ProfileSettings serverConfig);
}
