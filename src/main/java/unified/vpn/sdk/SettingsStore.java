/*
 * Declares a named key-value store where put accepts nullable values, putError stores a
 * BaseSession under a key, and size reports a count.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface SettingsStore {

    @NonNull
    String getName();

    void put(@NonNull String key, @Nullable Object value);

    void putError(@NonNull String key, @NonNull BaseSession error);

    int size();
}
