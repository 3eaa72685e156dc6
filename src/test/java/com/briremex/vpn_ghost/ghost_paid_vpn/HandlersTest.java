/*
 * Checks under Robolectric that the manifest wires BootReceiver to boot-completed and lets
 * TimerService start from an explicit intent. The receiver test resolves through the package
 * manager and checks the requested permission. It then sends the broadcast and drains the main
 * looper, so any exception in the receiver fails the test. The service test creates and starts the
 * service, moves the main looper clock forward three seconds and compares the static seconds
 * counter before and after.
 */
package com.briremex.vpn_ghost.ghost_paid_vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** The two handlers, as the manifest registers them. */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {

    @Test
    public void bootReceiverIsRegisteredForBootCompletedAndTakesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // This resolves against the manifest declarations, and exactly one receiver may match.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(boot, 0);
        assertEquals(1, receivers.size());
        assertEquals(BootReceiver.class.getName(), receivers.get(0).activityInfo.name);
        String[] permissions = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(permissions).contains(Manifest.permission.RECEIVE_BOOT_COMPLETED));

        // This is a second check against the live receiver objects Robolectric registered, so the
        // instance type is tested and not only the declared name.
        List<BroadcastReceiver> registered = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(boot);
        assertEquals(1, registered.size());
        assertTrue(registered.get(0) instanceof BootReceiver);
        context.sendBroadcast(boot);
        // sendBroadcast only queues the delivery, and idle is what runs the receiver.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timerServiceStartsFromAnIntentAndTicksOnTheMainLooper() {
        Context context = RuntimeEnvironment.getApplication();
        Intent start = new Intent(context, TimerService.class);
        // A non-null result means the manifest declares a service for this explicit component.
        assertNotNull(context.getPackageManager().resolveService(start, 0));

        TimerService service = Robolectric.buildService(TimerService.class, start).create().startCommand(0, 1).get();
        // onBind returns null, so the service can be started but not bound.
        assertNull(service.onBind(start));
        // Reading the counter before and after makes the check independent of anything earlier
        // tests left in the static field.
        int before = ReflectionHelpers.getStaticField(TimerService.class, "seconds");
        // idleFor runs each delayed post that falls due within three seconds of clock, so a
        // once-a-second tick adds exactly 3.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int after = ReflectionHelpers.getStaticField(TimerService.class, "seconds");
        assertEquals(3, after - before);
    }
}
