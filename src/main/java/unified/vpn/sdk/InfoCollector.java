package unified.vpn.sdk;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

public abstract class InfoCollector {

    public static final Logger log = Logger.forTag("InfoCollector");

    /**
     * Collects and sets all necessary data into bundle.
     *
     * @param context The context.
     * @param bundle  Bundle with collected data.
     */
    public abstract void collect(@NonNull Context context, @NonNull Bundle bundle);

    /**
     * Never overwrites: an existing key wins, even when its stored value is null or of another
     * type.
     */
    public void putLongIfAbsent(@NonNull Bundle bundle, @NonNull String key, long value) {

        if (!bundle.containsKey(key)) {
            bundle.putLong(key, value);
        }
    }

    /**
     * Same rule as putLongIfAbsent, for string values.
     */
    public void putStringIfAbsent(@NonNull Bundle bundle, @NonNull String key, @NonNull String value) {

        if (!bundle.containsKey(key)) {
            bundle.putString(key, value);
        }
    }

}
