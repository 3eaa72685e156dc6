/*
 * Returns ActiveNetworkProvider on Android 6.0 (API 23) and later, and LegacyNetworkProvider on
 * older versions.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

public class NetworkHelperFactory {
    @NonNull
    public static NetworkProvider create(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new ActiveNetworkProvider(context);
        } else {
            return new LegacyNetworkProvider(context);
        }
    }
}
