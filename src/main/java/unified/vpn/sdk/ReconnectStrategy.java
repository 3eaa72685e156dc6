/*
 * Decides whether a reconnect is due because the app was updated since the last connection:
 * markConnected stores the connect time and the installed version code in ConnectionState, reset
 * zeroes both, and needsReconnect compares the stored version with the current one.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

public class ReconnectStrategy {

    @NonNull
    public static final Logger log = Logger.forTag("AppInstallReconnectStrategy");

    @NonNull
    public final Context context;

    @NonNull
    public final ConnectionState storage;

    public ReconnectStrategy(@NonNull Context context, @NonNull ConnectionState storage) {
        this.context = context;
        this.storage = storage;
    }

    /**
     * Uses the long version code on API 28 and later and the int field before that; a failed
     * package lookup is logged and yields 0.
     */
    public final long getInstalledVersionCode() {
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(packageName, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo.getLongVersionCode();
            } else {
                //noinspection deprecation
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException exp) {
            log.error(exp);
        }
        return 0L;
    }

    public void markConnected() {
        storage.setTraffic(System.currentTimeMillis(), getInstalledVersionCode());
    }

    public void reset() {
        storage.setTraffic(0L, 0L);
    }

    public boolean needsReconnect() {
        long connectTs = storage.getUploaded();
        long connectVersion = storage.getDownloaded();
        long currentVersion = getInstalledVersionCode();
        log.debug("connectTs: %s connectVersion: %d currentVersion: %d", connectTs, connectVersion, currentVersion);
        // A zero timestamp means never marked or already reset, so no reconnect. Example: marked
        // at version 41 and now at 42 gives true, while the same version gives false.
        if (connectTs == 0L) {
            return false;
        }
        return connectVersion < currentVersion;
    }
}
