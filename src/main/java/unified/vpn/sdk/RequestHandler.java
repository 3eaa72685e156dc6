/*
 * Contract for executing a VpnRequest, reporting a timeout, taking property updates, scheduling a
 * ConnectCallback and reading named settings with a default.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface RequestHandler {

    /**
     * Executes request and returns value.
     */
    @NonNull
    VpnResponse execute(@NonNull VpnRequest request);

    long getTimeout();

    void update(@NonNull Map<String, Object> properties);

    void schedule(long timeout, @NonNull ConnectCallback connectCallback);

    @Nullable
    Object getSetting(@NonNull String name, @Nullable Object defaultValue);

}
