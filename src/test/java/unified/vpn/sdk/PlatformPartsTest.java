/*
 * Exercises ServiceLocator registration and lookup, SyncSharedPreferences used as ordinary
 * SharedPreferences, value equality of the network status types, a socket over a raw
 * FileDescriptor, and VpnConfigBuilder filling an Android VpnService.Builder. The builder check
 * reads the platform builder's private fields through Robolectric's ReflectionHelpers, because
 * VpnService.Builder offers no getters for what was added. The field names mConfig, mAddresses and
 * mRoutes tie that test to the framework's internal layout.
 */
package unified.vpn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.net.VpnService;

import java.io.FileDescriptor;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The service locator, the synchronous preferences, network statuses, sockets and the VPN builders. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPartsTest {

    @Test
    public void serviceLocatorResolvesInstancesAndFactories() {
        // getInstance returns one shared object, while a new ServiceLocator starts empty, so the
        // registrations below stay local to this test.
        assertSame(ServiceLocator.getInstance(), ServiceLocator.getInstance());
        ServiceLocator locator = new ServiceLocator();
        // get returns null for an unregistered type, while require throws with the class name in
        // its message.
        assertNull(locator.get(String.class));
        IllegalArgumentException missing = assertThrows(IllegalArgumentException.class,
                () -> locator.require(String.class));
        assertEquals("Cannot find instance/factory for java.lang.String", missing.getMessage());

        locator.registerInstance(String.class, "one");
        assertEquals("one", locator.require(String.class));
        // A factory replaces the instance and runs on every resolve, with the caller's parameters.
        locator.registerFactory(StringBuilder.class, params -> new StringBuilder(String.valueOf(params)));
        // The factory receives the params map, and String.valueOf(Map.of("n", 1)) is "{n=1}".
        assertEquals("{n=1}", locator.requireWithParams(StringBuilder.class, Map.of("n", 1)).toString());
        // A plain get also runs the factory, creating a new object each time.
        assertNotSame(locator.get(StringBuilder.class), locator.get(StringBuilder.class));
        // A factory that returns null counts as missing, so require throws.
        locator.registerFactory(Integer.class, params -> null);
        assertThrows(IllegalArgumentException.class, () -> locator.require(Integer.class));

        // With a null value the default is registered and returned; with a non-null value, that
        // value is returned.
        assertEquals("default", locator.registerOrDefault(CharSequence.class, null, "default"));
        assertEquals("default", locator.get(CharSequence.class));
        assertEquals("given", locator.registerOrDefault(CharSequence.class, "given", "default"));
    }

    @Test
    public void syncPreferencesReadAndWriteThroughTheirDelegate() {
        SyncSharedPreferences prefs = SyncSharedPreferences.createBlocking(RuntimeEnvironment.getApplication(), "sync");
        List<String> changed = new ArrayList<>();
        SharedPreferences.OnSharedPreferenceChangeListener listener = (p, key) -> changed.add(key);
        // The listener is registered before the edits so that it sees the keys being changed.
        prefs.registerOnSharedPreferenceChangeListener(listener);

        // Values written with apply are readable at once through the same object.
        prefs.edit().putString("s", "v").putInt("i", 3).putLong("l", 4L).putBoolean("b", true).apply();
        assertEquals("v", prefs.getString("s", null));
        assertEquals(3, prefs.getInt("i", 0));
        assertEquals(4L, prefs.getLong("l", 0L));
        assertTrue(prefs.getBoolean("b", false));
        // "f" was never written, so the default comes back; getAll counts only the four written
        // keys.
        assertEquals(1.5f, prefs.getFloat("f", 1.5f), 0f);
        assertTrue(prefs.contains("s"));
        assertEquals(4, prefs.getAll().size());
        assertTrue(changed.contains("s"));

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("s");
        // commit removes the key as well; contains then reports false, and reads fall back to the
        // default.
        editor.commit();
        assertFalse(prefs.contains("s"));
        assertEquals("fallback", prefs.getString("s", "fallback"));
    }

    @Test
    public void networkStatusesCompareByAllTheirFields() {
        NetworkStatus wifi = new NetworkStatus(NetworkStatus.NetworkType.WIFI, "home", "aa:bb",
                NetworkStatus.SecurityLevel.SECURE);
        assertEquals(wifi, new NetworkStatus(NetworkStatus.NetworkType.WIFI, "home", "aa:bb",
                NetworkStatus.SecurityLevel.SECURE));
        assertEquals(wifi.hashCode(), new NetworkStatus(NetworkStatus.NetworkType.WIFI, "home", "aa:bb",
                NetworkStatus.SecurityLevel.SECURE).hashCode());
        // Changing only the security level breaks equality.
        assertNotEquals(wifi, new NetworkStatus(NetworkStatus.NetworkType.WIFI, "home", "aa:bb",
                NetworkStatus.SecurityLevel.OPEN));
        // NONE has code -1 and LAN has code 2.
        assertEquals(-1, NetworkStatus.NetworkType.NONE.getCode());
        assertEquals(2, NetworkStatus.NetworkType.LAN.getCode());

        NetworkStatusSnapshot snapshot = new NetworkStatusSnapshot(NetworkStatusSnapshot.LinkType.MOBILE, "", "",
                NetworkStatusSnapshot.SecurityMode.UNKNOWN);
        assertEquals(snapshot, new NetworkStatusSnapshot(NetworkStatusSnapshot.LinkType.MOBILE, "", "",
                NetworkStatusSnapshot.SecurityMode.UNKNOWN));
        assertNotEquals(snapshot, new NetworkStatusSnapshot(NetworkStatusSnapshot.LinkType.LAN, "", "",
                NetworkStatusSnapshot.SecurityMode.UNKNOWN));
        // The snapshot prints in the NetworkStatus{...} form, quoting its empty strings.
        assertEquals("NetworkStatus{type=MOBILE, ssid='', bssid='', security=UNKNOWN}", snapshot.toString());
    }

    @Test
    public void fileDescriptorSocketsWrapAGivenDescriptor() throws Exception {
        // Wraps a new, unopened FileDescriptor; reuse-address is on and the socket is not
        // connected.
        FileDescriptorSockets.FdSocket socket = new FileDescriptorSockets.FdSocket(new FileDescriptor());
        assertTrue(socket.getReuseAddress());
        assertFalse(socket.isConnected());
    }

    @Test
    public void vpnConfigBuilderFillsThePlatformBuilder() throws Exception {
        // Builder is an inner class of VpnService, so an enclosing VpnService instance is needed
        // to create it.
        VpnService.Builder platform = new VpnService().new Builder();
        VpnConfigBuilder builder = new VpnConfigBuilder(platform)
                .addAddress(InetAddress.getByName("10.1.0.2"), 32)
                .addRoute(InetAddress.getByName("0.0.0.0"), 0)
                .addDnsServer(InetAddress.getByName("1.1.1.1"))
                .addSearchDomain("example")
                .setMtu(1400)
                .setSession("session-1")
                .setUnderlyingNetworks(null);
        // getBuilder returns the wrapped platform builder, so each call above landed on it.
        assertSame(platform, builder.getBuilder());
        Object config = ReflectionHelpers.getField(platform, "mConfig");
        assertEquals(1400, (int) ReflectionHelpers.getField(config, "mtu"));
        assertEquals("session-1", ReflectionHelpers.getField(config, "session"));
        assertEquals(List.of("1.1.1.1"), ReflectionHelpers.getField(config, "dnsServers"));
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(platform, "mAddresses")).size());
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(platform, "mRoutes")).size());
        // A prefix of 33 exceeds the IPv4 maximum of 32 and is rejected.
        assertThrows(IllegalArgumentException.class,
                () -> builder.addAddress(InetAddress.getByName("10.1.0.2"), 33));

        // VpnConfig defaults to UI mode, and setMode replaces it.
        assertEquals(VpnConfig.Mode.UI, VpnConfig.builder().build().getMode());
        assertEquals(VpnConfig.Mode.BACKGROUND,
                VpnConfig.builder().setMode(VpnConfig.Mode.BACKGROUND).build().getMode());
    }
}
