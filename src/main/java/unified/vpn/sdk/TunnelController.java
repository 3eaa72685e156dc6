/*
 * Contract for connecting with a strategy, clearing, holding a token and reporting whether it is
 * active.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public interface TunnelController {

    CallbackHandle connect(@NonNull TunnelStrategy strategy);

    void clear();

    void setToken(String token);

    String getToken();

    boolean isActive();
}
