/*
 * Tallies how often each integer key is reported and collects the distinct non-null tags seen with
 * it, then picks the most frequent key. increment feeds both the counts and tags tables.
 * selectBestKey reads only counts and breaks ties through compareByPriority, which ranks keys by
 * priorityOf.
 */
package unified.vpn.sdk;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ErrorCounter {

    public static final int DEFAULT_PRIORITY = 100;
    @NonNull
    public SparseIntArray counts = new SparseIntArray();
    @NonNull
    public SparseArray<Set<String>> tags = new SparseArray<>();

    @NonNull
    public Set<String> getTagsFor(int key) {
        // Keys that never received a tag get an empty set; other keys get the stored set itself,
        // so changes to it alter the recorded tags.
        return tags.get(key, Collections.emptySet());
    }

    public int selectBestKey() {
        if (counts.size() == 0) {
            // -100 signals that nothing has been counted; isEmpty gives the same answer directly.
            return -100;
        }

        if (counts.size() == 1) {
            return counts.keyAt(0);
        }

        // Starting at 0 is enough because every stored count is at least 1.
        int max = 0;
        for (int i = 0; i < counts.size(); i++) {
            max = Math.max(max, counts.valueAt(i));
        }

        List<Integer> winners = new ArrayList<>();
        for (int i = 0; i < counts.size(); i++) {
            if (counts.valueAt(i) == max) {
                winners.add(counts.keyAt(i));
            }
        }

        // The sort is stable and SparseIntArray keeps keys ascending, so among equal priorities
        // the smallest key wins. For example, counts {5:3, 186:3, 9:1} give winners [5, 186], and
        // 186 comes first on priority.
        Collections.sort(winners, this::compareByPriority);
        return winners.get(0);
    }

    // Key 186 outranks all other keys on a tie.
    public final int priorityOf(int key) {
        return key == 186
                ? DEFAULT_PRIORITY + 1
                : DEFAULT_PRIORITY;
    }

    public boolean isEmpty() {
        return counts.size() == 0;
    }

    public final int compareByPriority(Integer left, Integer right) {
        // Arguments are swapped so that higher priority sorts first.
        return Integer.compare(priorityOf(right), priorityOf(left));
    }

    public void increment(int key, @Nullable String tag) {
        // The default of 0 makes the first report of a key store 1.
        int count = counts.get(key, 0);
        counts.put(key, count + 1);

        if (tag != null) {
            Set<String> bag = tags.get(key);
            if (bag == null) {
                bag = new HashSet<>();
                tags.put(key, bag);
            }
            bag.add(tag);
        }
    }
}
