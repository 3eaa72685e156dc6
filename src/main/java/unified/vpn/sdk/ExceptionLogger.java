/*
 * Reports a tagged message with its throwable; DEFAULT passes every call to ExceptionLoggers.log.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public interface ExceptionLogger {
    ExceptionLogger DEFAULT = ExceptionLoggers::log;

    void log(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable);
}
