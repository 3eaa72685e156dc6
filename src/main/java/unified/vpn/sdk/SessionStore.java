/*
 * Stores VpnCredentials keyed by SessionKey through save, load, remove and clear. A separate last
 * credentials value is held through setLast and getLast, and both load and getLast may return
 * null.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Maintains a collection of sessions.
 */
public interface SessionStore {

    void save(@NonNull SessionKey uid, @NonNull VpnCredentials session);

    void clear();

    void remove(@NonNull SessionKey uid);

    @Nullable
    VpnCredentials load(@NonNull SessionKey uid);

    void setLast(@NonNull VpnCredentials session);

    @Nullable
    VpnCredentials getLast();

}
