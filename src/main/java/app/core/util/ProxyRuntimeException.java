/*
 * Defines an unchecked exception that carries only an optional message, passed straight to
 * RuntimeException.
 */
package app.core.util;

import androidx.annotation.Nullable;

public final class ProxyRuntimeException extends RuntimeException {
    /**
     * 构造异常
     * @param message 错误消息
     */
    public ProxyRuntimeException(@Nullable String message) {
        super(message);
    }
}
