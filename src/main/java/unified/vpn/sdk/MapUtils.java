/*
 * Puts a string pair into a map only when both key and value are non-null; otherwise the map is
 * left unchanged.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public final class MapUtils {

    public static void putIfNotNull(
            @NonNull Map<String, String> map,
            @Nullable String key,
            @Nullable String value
    ) {
        if (key != null && value != null) {
            map.put(key, value);
        }
    }

}
