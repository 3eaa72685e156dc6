/*
 * Callback that takes one non-null value and whose accept may throw any exception.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public interface ThrowingConsumer<T> {
    void accept(@NonNull T value) throws Exception;
}
