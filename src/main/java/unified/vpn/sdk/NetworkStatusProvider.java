/*
 * Builds a snapshot of the device's current network: the link type comes from the active network,
 * and the Wi-Fi name, access point id and security mode come from the Wi-Fi connection. create
 * picks the subclass by platform level. Each subclass decides the security mode through
 * mapWifiState, which getStatus calls only while Wi-Fi is connected or obtaining an address.
 * getStatus is synchronized, so concurrent callers build snapshots one at a time.
 */
package unified.vpn.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executors;

public abstract class NetworkStatusProvider {

    /**
     * Either manager may be null; getStatus then skips that half and keeps its defaults.
     */
    @Nullable
    public final ConnectivityManager connectivityManager;

    @NonNull
    public static final Logger LOG = Logger.create("NetworkStatusProvider");

    @Nullable
    public final WifiManager wifiManager;

    public NetworkStatusProvider(@Nullable WifiManager wifiManager, @Nullable ConnectivityManager connectivityManager) {
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
    }

    @SuppressLint({"WifiManagerPotentialLeak"})
    @NonNull
    public static NetworkStatusProvider create(@NonNull Context context, @NonNull EventBus eventBus, @NonNull VpnTunnel vpnTunnel) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Android 10 (API 29) and later gets ModernWifiSecurityResolver with its own single-thread
        // scheduled executor plus the event bus and tunnel; older versions get
        // LegacyWifiSecurityResolver with the two managers only.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new ModernWifiSecurityResolver(context, wifiManager, connectivityManager, eventBus, vpnTunnel, Executors.newSingleThreadScheduledExecutor()) : new LegacyWifiSecurityResolver(wifiManager, connectivityManager);
    }

    @NonNull
    public String stripQuotes(@Nullable String str) {
        // Removes every double quote, not only the surrounding ones, so a quoted network name
        // loses its quotes; null gives an empty string.
        return str != null ? str.replace("\"", "") : "";
    }

    @SuppressLint({"MissingPermission"})
    @NonNull
    public synchronized NetworkStatusSnapshot getStatus() {
        NetworkStatusSnapshot.LinkType linkType;
        String ssid;
        String bssid;
        ssid = "";
        bssid = "";
        // Defaults are link NONE, empty ssid and bssid, and security UNKNOWN; they stay whenever
        // the matching manager or connection data is missing.
        NetworkStatusSnapshot.LinkType linkType2 = NetworkStatusSnapshot.LinkType.NONE;
        NetworkStatusSnapshot.SecurityMode securityMode = NetworkStatusSnapshot.SecurityMode.UNKNOWN;
        WifiManager wifiManager = this.wifiManager;
        if (wifiManager != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                NetworkInfo.DetailedState detailedStateOf = WifiInfo.getDetailedStateOf(connectionInfo.getSupplicantState());
                // Wi-Fi details are read only in these two states; any other supplicant state
                // leaves ssid, bssid and security at their defaults.
                if (detailedStateOf == NetworkInfo.DetailedState.CONNECTED || detailedStateOf == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    ssid = stripQuotes(connectionInfo.getSSID());
                    bssid = stripQuotes(connectionInfo.getBSSID());
                    securityMode = mapWifiState(connectionInfo);
                }
            }
        }
        linkType = linkType2;
        // Link type is judged separately from the Wi-Fi details, so a snapshot can report MOBILE
        // while still carrying a connected Wi-Fi's ssid.
        ConnectivityManager connectivityManager = this.connectivityManager;
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing active network, or one that is neither connected nor connecting, leaves
            // the link at NONE.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                linkType = linkType2;
            } else {
                // Every type but mobile, Wi-Fi and Ethernet is reported as NONE.
                switch (activeNetworkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        linkType2 = NetworkStatusSnapshot.LinkType.MOBILE;
                        linkType = linkType2;
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        linkType2 = NetworkStatusSnapshot.LinkType.WIFI;
                        linkType = linkType2;
                        break;
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    case ConnectivityManager.TYPE_WIMAX:
                    case ConnectivityManager.TYPE_BLUETOOTH:
                    case ConnectivityManager.TYPE_DUMMY:
                    default:
                        linkType = linkType2;
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        linkType2 = NetworkStatusSnapshot.LinkType.LAN;
                        linkType = linkType2;
                        break;
                }
            }
        }
        return new NetworkStatusSnapshot(linkType, ssid, bssid, securityMode);
    }

    /**
     * Called only from getStatus, for a Wi-Fi connection in a connected or address-obtaining
     * state.
     */
    @SuppressLint({"MissingPermission"})
    @NonNull
    public abstract NetworkStatusSnapshot.SecurityMode mapWifiState(@NonNull WifiInfo wifiInfo);
}
