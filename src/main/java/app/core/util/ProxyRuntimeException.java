package app.core.util;

/**
 * Unchecked exception whose message may be null.
 */
public final class ProxyRuntimeException extends RuntimeException {
    /**
     * 构造异常
     * @param message 错误消息
     */
    public ProxyRuntimeException(@nullness.NullableValue String message) {
        super(message);
    }
}
