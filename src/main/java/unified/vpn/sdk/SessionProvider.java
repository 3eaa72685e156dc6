/*
 * Supplies the current session as an EventListener, which may be null.
 */
package unified.vpn.sdk;

import androidx.annotation.Nullable;

public interface SessionProvider {

    @Nullable
    EventListener getSession();
}
