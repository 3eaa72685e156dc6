/*
 * Persists a reconnection flag and two traffic counters in the SharedPreferences returned by
 * SyncSharedPreferences.createBlocking. It implements ConnectionState, so callers read and write
 * these values without touching preference keys. Each setter opens its own editor and applies it,
 * and each getter reads straight from the preferences rather than from a cached field.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class ReconnectStorage implements ConnectionState {

    @NonNull
    public static final String TAG = "ReconnectManager";

    @NonNull
    public static final String KEY_RECONNECTION_SCHEDULED = "reconnection_scheduled";
    @NonNull
    public static final String KEY_VPN_CONNECTED = "vpn_connected_pref";
    @NonNull
    public static final String KEY_VPN_CONNECTED_VERSION = "vpn_connected_pref_version";
    @NonNull
    public final SharedPreferences preferences;

    public ReconnectStorage(@NonNull Context context) {
        preferences = SyncSharedPreferences.createBlocking(context, TAG);
    }

    @Override
    public boolean isRunning() {
        // Reads false until setRunning has stored a value.
        return preferences.getBoolean(KEY_RECONNECTION_SCHEDULED, false);
    }

    @Override
    public void setRunning(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_RECONNECTION_SCHEDULED, value);
        editor.apply();
    }

    @Override
    public void setTraffic(long uploadedTrafficCounter, long downloadedTrafficCounter) {
        // The uploaded counter goes under KEY_VPN_CONNECTED and the downloaded one under
        // KEY_VPN_CONNECTED_VERSION. getUploaded and getDownloaded read the same keys, so any
        // change here must be made there too. Both values go through one editor and one apply.
        preferences.edit()
                .putLong(KEY_VPN_CONNECTED, uploadedTrafficCounter)
                .putLong(KEY_VPN_CONNECTED_VERSION, downloadedTrafficCounter)
                .apply();
    }

    @Override
    public long getUploaded() {
        // Reads 0 for a counter that was never stored.
        return preferences.getLong(KEY_VPN_CONNECTED, 0L);
    }

    @Override
    public long getDownloaded() {
        return preferences.getLong(KEY_VPN_CONNECTED_VERSION, 0L);
    }
}
