/*
 * Decides whether the current Wi-Fi network is open or secured by finding its entry among the
 * networks configured in WifiManager. Every case it cannot decide returns UNKNOWN.
 */
package unified.vpn.sdk;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Resolves the Wi-Fi security mode from the list of configured networks.
 */
public class LegacyWifiSecurityResolver extends NetworkStatusProvider {

    /**
     * @param wifiManager     the {@link WifiManager} system service
     * @param connectManager the {@link ConnectivityManager} system service
     */
    public LegacyWifiSecurityResolver(@Nullable WifiManager wifiManager,
                               @Nullable ConnectivityManager connectManager) {
        super(wifiManager, connectManager);

    }

    @SuppressLint("MissingPermission")
    @Override
    @NonNull
    public NetworkStatusSnapshot.SecurityMode mapWifiState(@NonNull WifiInfo wifiInfo) {
        // Without the WifiManager service, no configuration can be looked up.
        if (wifiManager == null) {
            return NetworkStatusSnapshot.SecurityMode.UNKNOWN;
        }
        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
        // A null list of configured networks falls through to UNKNOWN.
        if (wifiConfigurations != null) {
            for (WifiConfiguration configuration : wifiConfigurations) {
                // Networks are matched on network id, and the first match decides the result.
                if (wifiInfo.getNetworkId() == configuration.networkId) {
                    // Bit 0 of allowedKeyManagement is WifiConfiguration.KeyMgmt.NONE, meaning no
                    // key management, so the network is open; any other setting counts as secure.
                    if (configuration.allowedKeyManagement.get(0)) {
                        return NetworkStatusSnapshot.SecurityMode.OPEN;
                    }
                    return NetworkStatusSnapshot.SecurityMode.SECURE;
                }
            }
        }
        return NetworkStatusSnapshot.SecurityMode.UNKNOWN;
    }
}
