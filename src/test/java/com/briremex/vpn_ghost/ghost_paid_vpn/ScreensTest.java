/*
 * Covers IpCheck, SpeedTest and Improve under Robolectric. IpCheck and SpeedTest fetch on threads
 * of their own, so waitFor polls a condition while draining the main looper until their posted
 * results land. The IP and speed tests run inside OutsideServices, opened with a named CSV and
 * closed when the block ends. The Improve test stays on the main thread and inspects the mail
 * intent it starts. The text helper is shared with the other test classes.
 */
package com.briremex.vpn_ghost.ghost_paid_vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.briremex.vpn_ghost.ghost_paid_vpn.SpeedTest.SpeedTest;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import outside.OutsideServices;

/** The IP check, speed test and improve screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Runs the main looper until the condition holds; the screens fetch on threads of their own. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is ten seconds of wall-clock time, after which the assertion fails with
        // "timed out".
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The sleep gives background threads time to progress before the looper is drained
            // again.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ipCheckShowsThePublicAddressAndItsLocation() throws Exception {
        try (OutsideServices services = OutsideServices.start("ip-locations.csv")) {
            IpCheck screen = Robolectric.buildActivity(IpCheck.class).setup().get();
            // The test waits until the ISP field is filled and then checks every field.
            waitFor(() -> !text(screen, R.id.txtIsp).isEmpty());
            assertEquals("127.0.0.1", text(screen, R.id.txtIp));
            assertEquals("Loopback", text(screen, R.id.txtCity));
            assertEquals("Local Network", text(screen, R.id.txtCountry));
            assertEquals("Local Host", text(screen, R.id.txtRegion));
            assertEquals("0.0", text(screen, R.id.txtLatitude));
            assertEquals("0.0", text(screen, R.id.txtLongitude));
            assertEquals("Loopback Interface", text(screen, R.id.txtIsp));
            // The spinner is hidden once the results are shown.
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.pbar).getVisibility());
        }
    }

    @Test
    public void ipCheckSaysNoDataWhenALookupFails() throws Exception {
        // The public-IP service cannot be reached: its route is gone.
        OutsideServices.start("ip-locations.csv").close();
        IpCheck offline = Robolectric.buildActivity(IpCheck.class).setup().get();
        // The test waits on the spinner rather than a field, because the fields stay empty on
        // failure.
        waitFor(() -> offline.findViewById(R.id.pbar).getVisibility() == View.INVISIBLE);
        assertEquals("", text(offline, R.id.txtIp));
        // The failure is reported by exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("No Data found", ShadowToast.getTextOfLatestToast());

        // The location service answers its failure reply for an address it does not know.
        try (OutsideServices services = OutsideServices.start("no-locations.csv")) {
            IpCheck screen = Robolectric.buildActivity(IpCheck.class).setup().get();
            waitFor(() -> screen.findViewById(R.id.pbar).getVisibility() == View.INVISIBLE);
            assertEquals("127.0.0.1", text(screen, R.id.txtIp));
            assertEquals("", text(screen, R.id.txtCity));
            assertEquals("", text(screen, R.id.txtIsp));
            // The count is 2 because the toast count grows across the test: one toast from the
            // offline part and one from here.
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals("No Data found", ShadowToast.getTextOfLatestToast());
            // The failed location reply also writes exactly one log line under the "SimpleWeather"
            // tag.
            assertEquals(1, ShadowLog.getLogsForTag("SimpleWeather").size());
        }
    }

    @Test
    public void speedTestShowsTheSpeedOfTheDownload() throws Exception {
        try (OutsideServices services = OutsideServices.start("ip-locations.csv")) {
            SpeedTest screen = Robolectric.buildActivity(SpeedTest.class).setup().get();
            waitFor(() -> screen.findViewById(R.id.pbar).getVisibility() == View.INVISIBLE);
            // Both values are read back by reflection, so the expected text is rebuilt from the
            // same numbers and does not depend on timing.
            long bytes = ReflectionHelpers.getField(screen, "bytesRead");
            long nanos = ReflectionHelpers.getField(screen, "elapsedNanos");
            // 1L << 20 is 1,048,576 bytes, the full body of the test file.
            assertEquals(1L << 20, bytes);
            // This is the formula renderSpeed uses, without its guard against a zero divisor.
            double mbps = bytes * 8d / 1e6 / (nanos / 1e9);
            assertEquals(String.format(Locale.US, "%.2f Mbps", mbps), text(screen, R.id.txtSpeed));
        }
    }

    @Test
    public void improveMailsTheCheckedSuggestionsAndTheFreeText() {
        Improve screen = Robolectric.buildActivity(Improve.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.cb2)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.cb3)).setChecked(true);
        EditText field = screen.findViewById(R.id.edtEmail);
        field.setText("More servers please");

        // The last view of the screen is the send button, whose onClick names btnSendEmailImprove.
        ViewGroup form = (ViewGroup) field.getParent();
        form.getChildAt(form.getChildCount() - 1).performClick();

        // The chooser wraps the mail intent, which is carried as EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        String t2 = text(screen, R.id.txtM2);
        String t3 = text(screen, R.id.txtM3);
        // Each checked suggestion's text follows a newline, and three more newlines come before
        // the free text. With cb2 and cb3 checked, that gives "\n" + t2 + "\n" + t3 + "\n\n\n" +
        // text.
        assertEquals("\n" + t2 + "\n" + t3 + "\n\n\nMore servers please", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Sending clears the free-text field.
        assertEquals("", field.getText().toString());
    }
}
