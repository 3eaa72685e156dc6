/*
 * Records, for each URL, the time of the last success, failure and return in key-value storage,
 * under a key made of a prefix plus the URL. Times come from the injected Clock, and the
 * one-argument constructor uses Clock.SYSTEM_CLOCK. The getters return 0 for a URL with no record.
 * Each record call overwrites the previous time for that URL and kind. clearAll removes every key
 * under the three prefixes through one editor and applies it once.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UrlHealthStore {

    /**
     * A key is the prefix with the URL appended, e.g. SUCCESS_PREFIX + "u" gives
     * "pref:sdk:url:success:u".
     */
    public static final @NonNull String SUCCESS_PREFIX = "pref:sdk:url:success:";
    public static final @NonNull String FAIL_PREFIX = "pref:sdk:url:fail:";
    public static final @NonNull String RETURN_PREFIX = "pref:sdk:url:return:";

    public final @NonNull KeyValueStorage prefs;
    public final @NonNull Clock clock;

    public UrlHealthStore(@NonNull KeyValueStorage prefs) {
        this(prefs, Clock.SYSTEM_CLOCK);
    }

    public UrlHealthStore(@NonNull KeyValueStorage prefs, @NonNull Clock clock) {
        this.prefs = prefs;
        this.clock = clock;
    }

    public void clearAll() {
        KeyValueStorage.Editor editor = prefs.edit();
        for (String key : prefs.keysWithPrefix(RETURN_PREFIX)) {
            editor.remove(key);
        }
        for (String key : prefs.keysWithPrefix(FAIL_PREFIX)) {
            editor.remove(key);
        }
        for (String key : prefs.keysWithPrefix(SUCCESS_PREFIX)) {
            editor.remove(key);
        }
        editor.apply();
    }

    public long getFailTime(@NonNull String url) {
        // 0 is the default for a URL never recorded, so callers can't tell it apart from a time of
        // exactly 0.
        return prefs.getLong(FAIL_PREFIX + url, 0L);
    }

    public long getReturnTime(@NonNull String url) {
        return prefs.getLong(RETURN_PREFIX + url, 0L);
    }

    public long getSuccessTime(@NonNull String url) {
        return prefs.getLong(SUCCESS_PREFIX + url, 0L);
    }

    public void recordFailure(@NonNull String url, @Nullable Throwable error) {
        // The error argument doesn't affect what is stored; only the clock time is written.
        prefs.edit()
                .putLong(FAIL_PREFIX + url, clock.timeMillis())
                .apply();
    }

    public void recordReturn(@NonNull String url) {
        prefs.edit()
                .putLong(RETURN_PREFIX + url, clock.timeMillis())
                .apply();
    }

    public void recordSuccess(@NonNull String url) {
        prefs.edit()
                .putLong(SUCCESS_PREFIX + url, clock.timeMillis())
                .apply();
    }

}
