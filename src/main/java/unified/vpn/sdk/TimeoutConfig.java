/*
 * Exposes a fixed five-minute timeout of 300000 ms through a static constant and a shared
 * instance.
 */
package unified.vpn.sdk;

import java.util.concurrent.TimeUnit;
import androidx.annotation.NonNull;

public final class TimeoutConfig {
    
    @NonNull
    public static final TimeoutConfig INSTANCE = new TimeoutConfig();

    /**
     * 5 分钟（毫秒）
     */
    public static final long FIVE_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(5);
    
    /**
     * 获取超时时间（5 分钟）
     */
    public final long getTimeoutMillis() {
        // Always returns the same constant, independent of any state.
        return FIVE_MINUTES_MILLIS;
    }
}
