/*
 * Each test wraps a local Stub in its Proxy, so every call goes through the binder transact path
 * instead of a direct Java call, and then asserts on what the Stub implementation collected. The
 * Events stub serves as the shared callback target: the daemon test passes it through the Proxy
 * and expects the service side to call back into it. The last test sends the standard
 * descriptor-query transaction and reads the descriptor from the reply Parcel.
 */
package unified.vpn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calls through each binder interface's Proxy reach its Stub with their arguments over a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class BinderTest {

    /**
     * Callback stub that records every Bundle it receives, in arrival order, so a test can count
     * and inspect callbacks after the Proxy call returns.
     */
    static class Events extends DaemonCallback.Stub {
        final List<Bundle> seen = new ArrayList<>();

        @Override
        public void onEvent(Bundle bundle) {
            seen.add(bundle);
        }
    }

    @Test
    public void daemonsServiceStartCarriesItsCodeBundleAndCallback() throws Exception {
        final Events events = new Events();
        // For each start call this collects the code and then the "mode" string or null, so two
        // calls yield four entries in call order.
        final List<Object> received = new ArrayList<>();
        DaemonsService.Stub service = new DaemonsService.Stub() {
            @Override
            public void start(int code, Bundle bundle, DaemonCallback callback) throws android.os.RemoteException {
                received.add(code);
                // The second call passes a null Bundle; recording null keeps the positions fixed
                // so that index 3 can be checked.
                received.add(bundle == null ? null : bundle.getString("mode"));
                Bundle event = new Bundle();
                event.putString("state", "started");
                // Calls back through the DaemonCallback that arrived with the transaction, so
                // events.seen grows by one for each start call.
                callback.onEvent(event);
            }
        };
        // asInterface returns a local Stub itself rather than a Proxy, and returns null for null,
        // so the calls below build a Proxy explicitly to force the marshalled path.
        assertSame(service, DaemonsService.Stub.asInterface(service));
        assertNull(DaemonsService.Stub.asInterface(null));

        Bundle extras = new Bundle();
        extras.putString("mode", "hydra");
        // Building the Proxy directly around the Stub makes transact run, so the code, Bundle and
        // callback are written to a Parcel and read back on the Stub side.
        new DaemonsService.Stub.Proxy(service).start(7, extras, events);
        new DaemonsService.Stub.Proxy(service).start(8, null, events);

        // The first three entries are 7 and "hydra" from the first call, then 8 from the second;
        // index 3 holds the null recorded for the missing bundle, and both calls fired the
        // callback.
        assertEquals(List.of(7, "hydra", 8), received.subList(0, 3));
        assertNull(received.get(3));
        assertEquals(2, events.seen.size());
        assertEquals("started", events.seen.get(0).getString("state"));
    }

    @Test
    public void callbacksAndListenersReachTheirStubs() throws Exception {
        Events events = new Events();
        Bundle event = new Bundle();
        event.putInt("n", 3);
        // The callback is also sent through its own Proxy, and the Bundle read on the other side
        // still carries n=3.
        new DaemonCallback.Stub.Proxy(events).onEvent(event);
        assertEquals(3, events.seen.get(0).getInt("n"));

        // One list is shared by three stubs, so the order in the final assertion follows the order
        // of the calls.
        final List<Object> seen = new ArrayList<>();
        RemoteVpnDataCallback.Stub data = new RemoteVpnDataCallback.Stub() {
            @Override
            public void onDataReceived(Bundle bundle) {
                seen.add(bundle.getString("key"));
            }
        };
        Bundle payload = new Bundle();
        payload.putString("key", "value");
        new RemoteVpnDataCallback.Stub.Proxy(data).onDataReceived(payload);

        RemoteServerMessageListener.Stub messages = new RemoteServerMessageListener.Stub() {
            @Override
            public void onMessage(String message) {
                seen.add(message);
            }
        };
        new RemoteServerMessageListener.Stub.Proxy(messages).onMessage("hello");

        RemoteTrafficListener.Stub traffic = new RemoteTrafficListener.Stub() {
            @Override
            public void onTraffic(long rx, long tx) {
                seen.add(rx);
                seen.add(tx);
            }
        };
        // The two long arguments arrive in order, 100 as rx and 42 as tx.
        new RemoteTrafficListener.Stub.Proxy(traffic).onTraffic(100L, 42L);

        assertEquals(List.of("value", "hello", 100L, 42L), seen);
    }

    @Test
    public void stubsAnswerTheirDescriptor() throws Exception {
        RemoteTrafficListener.Stub traffic = new RemoteTrafficListener.Stub() {
            @Override
            public void onTraffic(long rx, long tx) {
            }
        };
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION is the binder code that asks a Stub for its descriptor; transact
        // returns true once handled and writes the descriptor into reply.
        assertTrue(traffic.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
        // Writing leaves the reply's position at its end, so it is rewound before reading.
        reply.setDataPosition(0);
        assertEquals(RemoteTrafficListener.DESCRIPTOR, reply.readString());

    }
}
