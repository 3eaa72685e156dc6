/*
 * Receives attempt statistics together with a result that may be null.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResultCallback<T> {

    /**
     * @param result 可能为空
     */
    void onResult(@NonNull AttemptStats stats, @Nullable T result);

}
