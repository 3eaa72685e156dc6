/*
 * Covers the disconnect summary, the connection timer, the Settings switches and the notification
 * Settings posts. CountedTraffic replaces TrafficStats for the summary test, so the sent and
 * received totals are under the test's control. The summary should show only the growth between
 * connect and disconnect. The timer test clears MainActivity's static handler so this connection
 * starts a fresh ticker. The switch test seeds Switch_Status, checks the restored states, then
 * toggles and reads back the saved strings. The notification test inflates the custom view and
 * clicks its image.
 */
package com.briremex.vpn_ghost.ghost_paid_vpn;

import static com.briremex.vpn_ghost.ghost_paid_vpn.MainScreenTest.connectAndWait;
import static com.briremex.vpn_ghost.ghost_paid_vpn.MainScreenTest.idle;
import static com.briremex.vpn_ghost.ghost_paid_vpn.MainScreenTest.openMain;
import static com.briremex.vpn_ghost.ghost_paid_vpn.MainScreenTest.storeCountry;
import static com.briremex.vpn_ghost.ghost_paid_vpn.ScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.briremex.vpn_ghost.ghost_paid_vpn.SpeedTest.SpeedTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/** The disconnect summary, the connection timer and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SummaryAndSettingsTest {

    /** The app's traffic as the test sets it; Robolectric's own TrafficStats counts none. */
    @Implements(TrafficStats.class)
    public static class CountedTraffic {
        /**
         * These are static because the shadowed TrafficStats methods are static and read them
         * directly.
         */
        static long sent;
        static long received;

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return sent;
        }

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return received;
        }
    }

    @Test
    @Config(shadows = CountedTraffic.class)
    public void disconnectOpensTheSummaryOfTheSession() throws Exception {
        // These are the totals before connecting. Only the growth while connected should reach the
        // summary.
        CountedTraffic.sent = 10_000;
        CountedTraffic.received = 50_000;
        storeCountry("fr", "7");
        MainActivity main = openMain(null);
        main.findViewById(R.id.btnConnect).performClick();
        connectAndWait(main);
        // The session adds 512 sent and 1536 received. 512 shows as "512.00 bytes", and 1536 /
        // 1024 = 1.5 shows as "1.50 KB".
        CountedTraffic.sent += 512;
        CountedTraffic.received += 1536;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        main.findViewById(R.id.btnConnect).performClick();
        idle();
        // Disconnecting starts the Disconnected summary screen.
        Intent summary = shadowOf(main).getNextStartedActivity();
        assertEquals(Disconnected.class.getName(), summary.getComponent().getClassName());

        Disconnected screen = Robolectric.buildActivity(Disconnected.class, summary).setup().get();
        assertEquals("512.00 bytes", text(screen, R.id.txtSentBytes));
        assertEquals("1.50 KB", text(screen, R.id.txtReceivedBytes));
        // The country appears as the stored code "fr", not as a name.
        assertEquals("fr", text(screen, R.id.txtConnectedCountry));

        // The first child of the row holding the sent bytes is the back control. Clicking it
        // finishes the summary and starts MainActivity.
        View back = ((ViewGroup) screen.findViewById(R.id.txtSentBytes).getParent()).getChildAt(0);
        back.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timerShowsTheElapsedTimeOnceASecond() throws Exception {
        // The ticker is static: only the first connection in the process starts one.
        ReflectionHelpers.setStaticField(MainActivity.class, "handler", null);
        storeCountry("de", "1");
        MainActivity main = openMain(null);
        main.findViewById(R.id.btnConnect).performClick();
        connectAndWait(main);
        // The loop polls for up to 50 × 100 ms = 5 s until the first tick writes the time.
        for (int wait = 0; wait < 50 && text(main, R.id.txtTime).isEmpty(); wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("00:00:01", text(main, R.id.txtTime));
        // Sixty more one-second steps turn 00:00:01 into 00:01:01.
        for (int tick = 0; tick < 60; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("00:01:01", text(main, R.id.txtTime));
    }

    @Test
    public void switchesRestoreFromAndSaveToTheirKeys() {
        Context app = RuntimeEnvironment.getApplication();
        // Only status2 is seeded, so a missing status3 must restore as unchecked.
        app.getSharedPreferences("Switch_Status", 0).edit().putString("status2", "enabled").commit();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        Switch two = settings.findViewById(R.id.switch2);
        Switch three = settings.findViewById(R.id.switch3);
        assertTrue(two.isChecked());
        assertFalse(three.isChecked());

        // setChecked fires the listeners, and apply updates the in-memory preferences at once, so
        // the reads below see the new values.
        three.setChecked(true);
        two.setChecked(false);
        assertEquals("enabled", app.getSharedPreferences("Switch_Status", 0).getString("status3", null));
        assertEquals("disabled", app.getSharedPreferences("Switch_Status", 0).getString("status2", null));
    }

    @Test
    public void notificationImageOpensTheSpeedTest() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.showNotification();
        NotificationManager manager = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        // These assertions fix the channel, the small icon, and the flags that make the
        // notification ongoing and not auto-cancelled.
        assertEquals("YOUR_CHANNEL_ID", notification.getChannelId());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);

        // The system shows the custom view with its own inflater, not the screen's AppCompat one.
        Context app = RuntimeEnvironment.getApplication();
        // apply inflates the RemoteViews into a real view, so the image's click intent can be
        // fired.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        shown.findViewById(R.id.imgSpeed).performClick();
        idle();
        // The activity is started from the application context, so it is found on the
        // application's shadow and not the screen's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpeedTest.class.getName(), opened.getComponent().getClassName());
    }
}
