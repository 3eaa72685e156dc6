/*
 * Generic one-method conversion from T to R that may throw any exception.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public interface Transformer<T, R> {
    @NonNull
    public R apply(@NonNull T value) throws Exception;
}
