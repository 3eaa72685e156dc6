/*
 * Saves, loads and clears lists of network configs, keyed by a method string; the static logger is
 * shared by implementations.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.List;

public interface CnlRepository {
    Logger logger = Logger.create("CnlRepository");

    void save(@NonNull String method, @NonNull List<NetworkConfig> cnlConfigs);

    void clear(@NonNull String method);

    @NonNull
    List<NetworkConfig> load(@NonNull String method);
}
