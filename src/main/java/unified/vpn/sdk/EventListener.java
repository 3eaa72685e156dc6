/*
 * Receives named events together with a Bundle of event data.
 */
package unified.vpn.sdk;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface EventListener {
    void onEvent(@NonNull String name, @NonNull Bundle data);
}
