/*
 * Holds the string key used to put or read a notification extra.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public final class NotificationExtras {

    @NonNull
    public static final String EXTRA_NOTIFICATION = "unified:sdk:extra:notification";
}
