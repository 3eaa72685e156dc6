/*
 * Registers a broadcast receiver in the form the running Android version requires.
 */
package unified.vpn.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

public final class ReceiverRegistrar {

    public static void registerReceiver(
            @NonNull Context context,
            @NonNull BroadcastReceiver receiver,
            @NonNull IntentFilter intentFilter,
            boolean exported
    ) {
        // From Android 13 (TIRAMISU), a receiver registered at runtime must declare whether other
        // apps may send to it; the exported flag selects RECEIVER_EXPORTED or
        // RECEIVER_NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (exported) {
                context.registerReceiver(
                        receiver,
                        intentFilter,
                        Context.RECEIVER_EXPORTED
                );
            } else {
                context.registerReceiver(
                        receiver,
                        intentFilter,
                        Context.RECEIVER_NOT_EXPORTED
                );
            }
        } else {
            // Earlier versions have no such flag, so exported is ignored here.
            context.registerReceiver(
                    receiver,
                    intentFilter
            );
        }
    }
}
