/*
 * Writes each Parcelable record into a Parcel, reads it back through its CREATOR and checks its
 * fields. The remaining tests cover how ConnectionInfo picks its targets, attempt-id emptiness,
 * and how AttemptStats builds a Bundle for a given API name from its per-API bundles, extras and
 * domains.
 */
package unified.vpn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Parcelable records written to a Parcel and read back, and the attempt record's bundle. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * Rewinds to position 0 before reading, then compares the read position with the data size, so
     * a reader that skips or over-reads bytes fails; recycle returns the Parcel to its pool.
     */
    static <T> T roundTrip(Parcelable record, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        assertEquals("everything written is read", parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return read;
    }

    @Test
    public void recordsSurviveAParcel() {
        ConnectionAttemptId id = new ConnectionAttemptId("attempt-1", 1234L);
        assertEquals(id, roundTrip(id, ConnectionAttemptId.CREATOR));

        ConnectionInfo info = new ConnectionInfo("vpn.example", List.of("10.0.0.1", "10.0.0.2"));
        ConnectionInfo readInfo = roundTrip(info, ConnectionInfo.CREATOR);
        assertEquals(info, readInfo);
        // getFirstIp returns the first address in the list.
        assertEquals("10.0.0.1", readInfo.getFirstIp());

        assertEquals("text", roundTrip(new StringParcel("text"), StringParcel.CREATOR).getValue());
        // Even an empty record must read back exactly the bytes it wrote.
        roundTrip(new EmptyParcelable(), EmptyParcelable.CREATOR);

        // The endpoint comes from JSON first, so the fields Gson set, including the headers map,
        // go through the Parcel.
        ServerEndpoint endpoint = roundTrip(new Gson().fromJson("{\"ip4\":\"10.0.0.1\",\"port\":443,"
                + "\"sni\":\"vpn.example\",\"headers\":{\"X-Test\":\"1\"}}", ServerEndpoint.class), ServerEndpoint.CREATOR);
        assertEquals("vpn.example", endpoint.getSni());
        assertEquals(443, endpoint.getPort());
        assertEquals(Map.of("X-Test", "1"), endpoint.getHeaders());

        TimeRange range = roundTrip(new TimeRange(5L, 9L), TimeRange.CREATOR);
        assertEquals(5L, range.getStartTime());
        assertEquals(9L, range.getEndTime());
    }

    @Test
    public void connectionInfoTargetsFallBackToTheDomain() {
        // Two IPs give two targets; with no IPs the domain alone gives one, and getFirstIp is "";
        // with neither, there are no targets.
        assertEquals(2, new ConnectionInfo("vpn.example", List.of("1.1.1.1", "2.2.2.2")).getTargets().size());
        ConnectionInfo domainOnly = new ConnectionInfo("vpn.example", List.of());
        assertEquals("", domainOnly.getFirstIp());
        assertEquals(1, domainOnly.getTargets().size());
        assertTrue(new ConnectionInfo("", List.of()).getTargets().isEmpty());
        assertTrue(ConnectionAttemptId.EMPTY.isEmpty());
        assertFalse(ConnectionAttemptId.newAttemptId().isEmpty());
    }

    @Test
    public void attemptBundleMergesTheApiBundleThenTheExtras() {
        Bundle extras = new Bundle();
        extras.putString("endpoint", "from-extras");
        AttemptStats stats = new AttemptStats("connect", "id-1", extras);
        // An "api" bundle exists after construction; values put there appear only in
        // toBundle("api").
        stats.getApiBundles().get("api").putString("api_key", "api-value");
        // The success URL is reduced to its host, so server_domain becomes "server.example".
        stats.setSuccessDomain("https://server.example/path");
        stats.addFailedDomain("bad.example");

        // "session" has no api_key entry, so none appears, while the extras and the failed domains
        // still appear.
        Bundle other = stats.toBundle("session");
        assertEquals("connect", other.getString("action"));
        assertEquals("id-1", other.getString("attempt_id"));
        assertEquals("server.example", other.getString("server_domain"));
        assertEquals("from-extras", other.getString("endpoint"));
        assertEquals(List.of("bad.example"), other.getStringArrayList("failed_domains"));
        assertNull(other.getString("api_key"));
        assertEquals("api-value", stats.toBundle("api").getString("api_key"));

        // A value set through putString overrides the attempt id given to the constructor in the
        // resulting bundle.
        stats.putString("attempt_id", "from-extras");
        assertEquals("from-extras", stats.toBundle("api").getString("attempt_id"));
        // describeError joins the cause's class name and message with no separator, ignoring the
        // wrapping RuntimeException.
        assertEquals("java.io.IOExceptiontimeout",
                stats.describeError(new RuntimeException(new java.io.IOException("timeout"))));
    }
}
