/*
 * Looks up Android's connectivity, telephony and Wi-Fi system services for one context and caches
 * each manager in a field after its first lookup. Every getter is synchronized on the instance, so
 * concurrent first calls do not race on the check-then-assign.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SystemServices {

    @NonNull
    public final Context context;

    @Nullable
    public ConnectivityManager connectivityManager;
    @Nullable
    public TelephonyManager telephonyManager;
    @Nullable
    public WifiManager wifiManager;

    public SystemServices(@NonNull Context context) {
        this.context = context;
    }

    @Nullable
    public synchronized ConnectivityManager getConnectivityManager() {
        // If getSystemService returns null, nothing useful is cached and the next call tries the
        // lookup again.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }
    @Nullable
    public synchronized TelephonyManager getTelephonyManager() {
        if (telephonyManager == null) {
            // Telephony and Wi-Fi are fetched through the application context, while connectivity
            // uses the given context directly.
            telephonyManager = ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));
        }
        return telephonyManager;
    }

    @Nullable
    public synchronized WifiManager getWifiManager() {
        if (wifiManager == null) {
            wifiManager = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        }
        return wifiManager;
    }
}
