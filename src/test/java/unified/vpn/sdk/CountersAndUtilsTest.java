/*
 * Checks how ErrorCounter picks its best key from counts and tie rules, CounterMap counting,
 * ReconnectStorage state seen by a second instance over the same context, byte and bitrate text,
 * and the null-tolerant helpers. The tests share no state. The debounce test uses the real clock
 * and sleeps just past the click interval.
 */
package unified.vpn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.ui.click.DebouncedClickListener;
import app.util.objects.ObjectUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Error and traffic counters, the reconnect store, and the small helpers. */
@RunWith(RobolectricTestRunner.class)
public class CountersAndUtilsTest {

    @Test
    public void errorCounterPicksTheMostFrequentKeyAndBreaksTies() {
        ErrorCounter counter = new ErrorCounter();
        // An empty counter reports -100 as its best key.
        assertTrue(counter.isEmpty());
        assertEquals(-100, counter.selectBestKey());

        counter.increment(7, "a");
        assertEquals(7, counter.selectBestKey());
        // Null tags count toward the key but add no tag, which is why getTagsFor(3) comes back
        // empty later.
        counter.increment(3, null);
        counter.increment(3, null);
        counter.increment(7, "b");
        assertEquals("ties go to the smallest key", 3, counter.selectBestKey());
        // Bringing 186 to two hits makes a three-way tie at two each among 3, 7 and 186.
        counter.increment(186, null);
        counter.increment(186, null);
        assertEquals("186 outranks the others on a tie", 186, counter.selectBestKey());
        // A third hit puts 7 strictly ahead, so a higher count beats the tie rule that favours
        // 186.
        counter.increment(7, "a");
        assertEquals(7, counter.selectBestKey());
        // Tags are collected per key as a set: "a" was passed twice but appears once.
        assertEquals(Set.of("a", "b"), counter.getTagsFor(7));
        assertTrue(counter.getTagsFor(3).isEmpty());

        CounterMap counts = new CounterMap();
        counts.increment("x");
        counts.increment("x");
        assertEquals(2, counts.getCount("x"));
        // An unknown key counts as zero rather than failing, and reset drops every count.
        assertEquals(0, counts.getCount("y"));
        counts.reset();
        assertEquals(0, counts.getCount("x"));
    }

    @Test
    public void reconnectStorageKeepsItsStateAcrossInstances() {
        // A fresh instance over the same application context sees what the first one wrote, so the
        // state lives outside the object.
        ReconnectStorage storage = new ReconnectStorage(RuntimeEnvironment.getApplication());
        assertFalse(storage.isRunning());
        storage.setRunning(true);
        storage.setTraffic(10L, 20L);
        ReconnectStorage again = new ReconnectStorage(RuntimeEnvironment.getApplication());
        assertTrue(again.isRunning());
        assertEquals(10L, again.getUploaded());
        assertEquals(20L, again.getDownloaded());
    }

    @Test
    public void formattingOfSizesAndBitrates() {
        // 1023 stays in bytes; 1536 / 1024 = 1.5 KB; 1048576 = 1024 * 1024 gives 1.0 MB, with one
        // decimal above plain bytes.
        assertEquals("1023 B", FormatUtils.formatBytes(1023));
        assertEquals("1.5 KB", FormatUtils.formatBytes(1536));
        assertEquals("1.0 MB", FormatUtils.formatBytes(1048576));
        // The input is in bytes per second and is multiplied by 8: 500 gives 4000 Bits/s, 1000
        // gives 8000, shown as 8.0 kBits/s on a base of 1000, and 1,000,000 gives 8,000,000, shown
        // as 8.0 MBits/s.
        assertEquals("4000 Bits/s", FormatUtils.formatBitrate(500));
        assertEquals("8.0 kBits/s", FormatUtils.formatBitrate(1000));
        assertEquals("8.0 MBits/s", FormatUtils.formatBitrate(1_000_000));
    }

    @Test
    public void nullSafeHelpers() {
        Map<String, String> map = new HashMap<>();
        // putIfNotNull skips the entry when either the key or the value is null, so only "k"
        // lands.
        MapUtils.putIfNotNull(map, "k", "v");
        MapUtils.putIfNotNull(map, "n", null);
        MapUtils.putIfNotNull(map, null, "v");
        assertEquals(Map.of("k", "v"), map);

        // The constructor throws IllegalStateException, so ObjectUtils cannot be instantiated;
        // assertThrows invokes the constructor reference.
        assertThrows(IllegalStateException.class, ObjectUtils::new);
        assertTrue(ObjectUtils.equalsNullSafe(null, null));
        assertFalse(ObjectUtils.equalsNullSafe(null, "a"));
        assertTrue(ObjectUtils.equalsNullSafe("a", "a"));
        assertEquals(0, ObjectUtils.hashCodeNullSafe(null));
        NullPointerException npe = assertThrows(NullPointerException.class,
                () -> ObjectUtils.requireNonNullWithMessage(null, "missing"));
        assertEquals("missing", npe.getMessage());
        // Without a message, the NullPointerException carries a null message; a non-null argument
        // is returned unchanged.
        assertNull(assertThrows(NullPointerException.class, () -> ObjectUtils.requireNonNull(null)).getMessage());
        assertEquals("x", ObjectUtils.requireNonNull("x"));
    }

    @Test
    public void debouncedClicksPassOncePerInterval() throws Exception {
        // A one-element array lets the anonymous listener change the count from inside its body.
        final int[] clicks = {0};
        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            public void onClickDebounced(View v) {
                clicks[0]++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        // Two clicks back to back fall in the same interval, so only the first reaches
        // onClickDebounced.
        listener.onClick(view);
        listener.onClick(view);
        assertEquals(1, clicks[0]);
        // Sleeping 50 ms past CLICK_INTERVAL_MS puts the next click outside the window.
        Thread.sleep(DebouncedClickListener.CLICK_INTERVAL_MS + 50);
        listener.onClick(view);
        assertEquals(2, clicks[0]);
    }
}
