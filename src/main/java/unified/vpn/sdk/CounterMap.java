/*
 * Counts occurrences per string key in a HashMap and treats any missing key as zero; reset and
 * clear both empty the map.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class CounterMap {

    @NonNull
    public final Map<String, Integer> counts = new HashMap<>();

    public int getCount(@NonNull String key) {
        final Integer count = counts.get(key);
        return count == null ? 0 : count;
    }

    public void reset() {
        counts.clear();
    }

    public void clear() {
        counts.clear();
    }

    public void increment(@NonNull String key) {
        // A missing key counts as zero, so the first increment of a key stores 1 and the second
        // stores 2.
        final int count = getCount(key) + 1;
        counts.put(key, count);
    }
}
