/*
 * Drives MainActivity and Countries under Robolectric, with the VPN SDK answering on the main
 * looper. storeCountry writes the Country_Info preferences that MainActivity reads when it is
 * created, so each test stores a country before calling openMain. connectAndWait waits for Glide's
 * image load to finish and then advances the clock past the tunnel setup. goOffline clears the
 * active network. The tests cover sign-in, connecting and disconnecting, failures and their
 * toasts, the state listener, the country list, handleError's messages and the drawer and exit
 * dialog. Some tests clear MainActivity's static handler first, because the ticker outlives a
 * single activity.
 */
package com.briremex.vpn_ghost.ghost_paid_vpn;

import static com.briremex.vpn_ghost.ghost_paid_vpn.ScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.callbacks.Callback;
import com.anchorfree.hydrasdk.callbacks.CompletableCallback;
import com.anchorfree.hydrasdk.exceptions.ApiHydraException;
import com.anchorfree.hydrasdk.exceptions.CaptivePortalErrorException;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.NetworkRelatedException;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.briremex.vpn_ghost.ghost_paid_vpn.SpeedTest.SpeedTest;
import com.bumptech.glide.request.Request;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen and the country list, with the VPN SDK stand-in behind them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs only what is already due, without moving the clock, so delayed posts such as the tunnel
     * coming up still need idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void storeCountry(String country, String position) {
        // commit writes synchronously, so the very next openMain sees the values. The code and the
        // list position go together, as "hk" and "3" do in the countries test.
        RuntimeEnvironment.getApplication().getSharedPreferences("Country_Info", Context.MODE_PRIVATE).edit()
                .putString("country", country).putString("position", position).commit();
    }

    static MainActivity openMain(Intent intent) {
        // setup takes the activity through create, start and resume, and idle then runs the
        // callbacks it posted, such as sign-in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /**
     * Lets the drawer's slide run to its end. Robolectric draws no frames, so the test calls
     * computeScroll, as each drawn frame would.
     */
    static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames come to about one second of clock, which is enough for the drawer to
        // finish sliding.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Each call advances the drawer's drag helper by one step, as a drawn frame would.
            drawer.computeScroll();
        }
    }

    /**
     * Waits until Glide has shown the connecting image on the button, then lets the tunnel come up
     * (the VPN SDK stand-in takes half a second of the main looper's clock).
     */
    static void connectAndWait(MainActivity main) throws InterruptedException {
        ImageView button = main.findViewById(R.id.btnConnect);
        // Glide keeps its request in a view tag under its own id, and a null tag means nothing was
        // loading.
        Request loading = (Request) button.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // This polls with waitFor because Glide may finish its work on threads of its own.
        ScreensTest.waitFor(() -> loading == null || !loading.isRunning());
        // One second of clock covers the tunnel delay and also lets any ticker run once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static int imageOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Takes the device off the network, as the SDK sees it. */
    static void goOffline() {
        ConnectivityManager network = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity manager reports the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
    }

    @Test
    public void mainScreenOpensWithTheSavedCountryAndSignsIn() {
        // With no country stored, the screen shows the placeholder text and the generic flag.
        MainActivity main = openMain(null);
        assertEquals("Select Country", text(main, R.id.txtCountry));
        assertEquals(R.drawable.flag, imageOf(main, R.id.logo));
        // Sign-in went through: a failure would show a toast through handleError.
        assertNull(ShadowToast.getLatestToast());

        // The activity is opened again because the country is read only when it is created.
        storeCountry("hk", "3");
        MainActivity again = openMain(null);
        assertEquals("Hong Kong", text(again, R.id.txtCountry));
        assertEquals(R.drawable.hong_kong, imageOf(again, R.id.logo));
    }

    @Test
    public void connectButtonAsksForACountryThenConnectsAndDisconnects() throws Exception {
        MainActivity main = openMain(null);
        // Without a country, the click only shows a toast, and connect stays false.
        main.findViewById(R.id.btnConnect).performClick();
        idle();
        assertEquals("Select Country to Connect", ShadowToast.getTextOfLatestToast());
        assertFalse(main.connect);

        storeCountry("de", "1");
        main = openMain(null);
        main.findViewById(R.id.btnConnect).performClick();
        // The connecting text is set synchronously by the click, before the looper runs anything.
        assertEquals("Connecting...", text(main, R.id.txtConnected));
        connectAndWait(main);
        assertEquals("Connected", text(main, R.id.txtConnected));
        assertEquals(R.drawable.disconnecticonn, imageOf(main, R.id.btnConnect));
        assertTrue(main.connect);

        // A click while connected disconnects the tunnel and resets both the text and the image.
        main.findViewById(R.id.btnConnect).performClick();
        idle();
        assertEquals("Disconnected", text(main, R.id.txtConnected));
        assertEquals(R.drawable.connecticonn, imageOf(main, R.id.btnConnect));
        assertEquals("VPN Disconnected", ShadowToast.getTextOfLatestToast());
        assertFalse(main.connect);
    }

    @Test
    public void failedStartsLeaveConnectingAndSayWhy() {
        // Auto-connect with no country stored: the SDK has no servers in the default text.
        MainActivity auto = openMain(new Intent().putExtra("connect", 1));
        // The failed start puts the status text and the button image back to disconnected.
        assertEquals("Disconnected", text(auto, R.id.txtConnected));
        assertEquals(R.drawable.connecticonn, imageOf(auto, R.id.btnConnect));
        // This is the same text handleError gives for an API error of an unlisted kind, as in the
        // table further down.
        assertEquals("Other error. Check RequestException constants", ShadowToast.getTextOfLatestToast());

        storeCountry("de", "1");
        MainActivity main = openMain(null);
        // The device goes offline after openMain, so sign-in during the open has already
        // succeeded.
        goOffline();
        main.findViewById(R.id.btnConnect).performClick();
        idle();
        assertEquals("Disconnected", text(main, R.id.txtConnected));
        assertEquals(R.drawable.connecticonn, imageOf(main, R.id.btnConnect));
        assertEquals("Check internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(main.connect);
    }

    @Test
    public void aDestroyedMainScreenStopsFollowingTheTunnelAndTicking() throws Exception {
        // The ticker is static: a test before this one may have left one behind.
        ReflectionHelpers.setStaticField(MainActivity.class, "handler", null);
        storeCountry("de", "1");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity old = first.get();
        old.findViewById(R.id.btnConnect).performClick();
        connectAndWait(old);
        // The first activity is destroyed while its tunnel is still up.
        first.pause().stop().destroy();
        // Two seconds pass after the destroy, and the old screen's time text is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String stopped = text(old, R.id.txtTime);

        MainActivity next = openMain(null);
        next.findViewById(R.id.btnConnect).performClick();
        connectAndWait(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second the new screen shows 00:00:01, so it counts its own session from zero.
        assertEquals("00:00:01", text(next, R.id.txtTime));
        // The unchanged text shows the destroyed screen received no ticks.
        assertEquals(stopped, text(old, R.id.txtTime));

        next.findViewById(R.id.btnConnect).performClick();
        idle();
        assertEquals("Disconnected", text(next, R.id.txtConnected));
        // The old screen still shows Connected, so it no longer follows state changes after being
        // destroyed.
        assertEquals("Connected", text(old, R.id.txtConnected));
        assertTrue(old.connect);
    }

    @Test
    public void stateListenerFollowsTheTunnel() {
        MainActivity main = openMain(null);
        // A session started elsewhere: the listener shows it connected.
        HydraSdk.startVPN(new SessionConfig.Builder().withVirtualLocation("fr").build(),
                new Callback<ServerCredentials>() {
                    @Override
                    public void success(ServerCredentials credentials) {
                    }

                    @Override
                    public void failure(HydraException error) {
                    }
                });
        // The session starts through the SDK and not through the button, so only the state
        // listener can update the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Connected", text(main, R.id.txtConnected));
        assertEquals(R.drawable.disconnecticonn, imageOf(main, R.id.btnConnect));
        assertTrue(main.connect);

        HydraSdk.stopVPN("test", new CompletableCallback() {
            @Override
            public void complete() {
            }

            @Override
            public void error(HydraException e) {
            }
        });
        // The stop is reported on the main looper without a delay, so idle is enough.
        idle();
        assertEquals("Disconnected", text(main, R.id.txtConnected));
        assertEquals("VPN Disconnected", ShadowToast.getTextOfLatestToast());
        assertFalse(main.connect);
    }

    @Test
    public void tappingACountryStoresItAndReopensTheMainScreenConnecting() throws Exception {
        openMain(null);
        Countries list = Robolectric.buildActivity(Countries.class).setup().get();
        idle();
        ListView rows = list.findViewById(R.id.listCountries);
        // There are 28 rows, and row 0 is the "Select Country" placeholder.
        assertEquals(28, rows.getAdapter().getCount());
        // populateItems lays out the rows, so getChildAt returns real views.
        shadowOf(rows).populateItems();
        assertEquals("Select Country", ((TextView) rows.getChildAt(0).findViewById(R.id.txtCountry)).getText());

        // Tapping the placeholder row starts nothing and leaves the list open.
        shadowOf(rows).performItemClick(0);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());

        // Row 3 stores "hk" at position "3" and starts MainActivity with connect=1, and the list
        // finishes.
        shadowOf(rows).performItemClick(3);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("hk", app.getSharedPreferences("Country_Info", 0).getString("country", null));
        assertEquals("3", app.getSharedPreferences("Country_Info", 0).getString("position", null));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("connect", 0));
        assertTrue(list.isFinishing());

        // Opening with that intent connects on its own, and the stored country shows as Hong Kong.
        MainActivity main = openMain(next);
        connectAndWait(main);
        assertEquals("Hong Kong", text(main, R.id.txtCountry));
        assertEquals("Connected", text(main, R.id.txtConnected));
        assertEquals(R.drawable.disconnecticonn, imageOf(main, R.id.btnConnect));
        assertTrue(main.connect);
    }

    @Test
    public void countryListSaysSoWhenItCannotLoad() {
        openMain(null);
        // The device goes offline before Countries opens, so its load fails.
        goOffline();
        Countries list = Robolectric.buildActivity(Countries.class).setup().get();
        idle();
        assertEquals("Could not load countries", text(list, R.id.txtcoun));
        // The progress bar is hidden on failure too, not only on success.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.pbar).getVisibility());
    }

    @Test
    public void handleErrorShowsTheMessageOfEachErrorType() {
        MainActivity main = openMain(null);
        // Each pair is an error and the toast text expected for it. In the captive portal case,
        // the cause attached to the API error decides the message.
        Object[][] cases = {
                {new NetworkRelatedException("offline"), "Check internet connection"},
                {new VPNException(-7, "canceled"), "User canceled to grant ghost_paid_vpn permissions"},
                {new VPNException(-5, "revoked"), "User revoked ghost_paid_vpn permissions"},
                {new VPNException(191, "traffic"), "Client traffic exceeded"},
                {new VPNException(181, "lost"), "Connection with ghost_paid_vpn service was lost"},
                {new VPNException(1, "other"), "Error in VPN Service"},
                {new ApiHydraException("CAPTIVE").initCause(new CaptivePortalErrorException("portal")),
                        "Captive portal detected"},
                {new ApiHydraException("NOT_AUTHORIZED"), "User unauthorized"},
                {new ApiHydraException("TRAFFIC_EXCEED"), "Server unavailable"},
                {new ApiHydraException("OTHER"), "Other error. Check RequestException constants"},
                {new HydraException("other"), "Unexpected error"},
        };
        for (Object[] c : cases) {
            // handleError shows its toast synchronously, so the latest toast belongs to this case.
            main.handleError((Throwable) c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        int shown = ShadowToast.shownToastCount();
        // A throwable that is not an SDK error shows no toast, so the count stays the same.
        main.handleError(new IllegalStateException("not an SDK error"));
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackClosesTheDrawerFirst() {
        MainActivity main = openMain(null);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        Object[][] items = {
                {R.id.speed_test, SpeedTest.class.getName()},
                {R.id.check_ip, IpCheck.class.getName()},
                {R.id.improve, Improve.class.getName()},
        };
        // For each item, the test opens the drawer, lets it settle and selects the item. It then
        // expects the item's activity to start and the drawer to close.
        for (Object[] item : items) {
            main.btnOpenDrawer(drawer);
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            settle(drawer);
            assertEquals(item[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }
        // The ratings item opens the market page for this package even with the drawer closed.
        nav.getMenu().performIdentifierAction(R.id.rattings, 0);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());

        main.btnOpenDrawer(drawer);
        settle(drawer);
        // Back with the drawer open only closes the drawer and shows no dialog.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowDialog.getLatestDialog());

        // Back with the drawer closed shows the exit dialog. Its negative button opens the market
        // page and keeps the activity, and its positive button finishes it.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
