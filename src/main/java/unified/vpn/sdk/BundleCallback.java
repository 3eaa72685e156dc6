package unified.vpn.sdk;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Used as the callback type in VpnSdk.subscribeEvents.
 */
public interface BundleCallback {

    /**
     * Delivers an event with its data.
     * @param event event type
     * @param bundle data
     */
    void deliver(@NonNull String event,@NonNull Bundle bundle);
}
