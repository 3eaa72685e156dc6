/*
 * Exposes VPN and network state. Status, start id and network type are derived from an optional
 * Intent. It also gives the prepared flag, the NetworkStatus config with its security and radio
 * types, and a NetworkTypeObserver.
 */
package unified.vpn.sdk;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface VpnEnvironment {

    int getStatus();

    @NonNull
    NetworkStatus getConfig();

    boolean isPrepared();

    boolean isVpnIntent(@Nullable Intent intent);

    int getStartId(@Nullable Intent intent);

    @NonNull
    NetworkStatus.NetworkType parseIntent(@Nullable Intent intent);

    @NonNull
    NetworkTypeObserver getNetworkObserver();

    @NonNull
    NetworkStatus.SecurityLevel getTransport();

    @NonNull
    NetworkStatus.RadioType getTracker();
}
