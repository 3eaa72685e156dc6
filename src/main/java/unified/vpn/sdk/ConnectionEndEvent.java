/*
 * Carries an ended connection's byte counts and duration as an event, filled by chained setters
 * that each return this. toBundle extends the base Bundle: duration goes in as a long, while both
 * byte counts are packed into one JSON string stored under "traffic".
 */
package unified.vpn.sdk;

import android.os.Bundle;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionEndEvent extends BaseEvent {

    public long bytesOut;
    public long bytesIn;
    public long duration;

    /**
     * The no-argument form uses the fixed event name "connection_end".
     */
    public ConnectionEndEvent() {
        this("connection_end");
    }

    public ConnectionEndEvent(@NonNull String name) {
        super(name);
    }

    public long getBytesIn() {
        return bytesIn;
    }

    public long getBytesOut() {
        return bytesOut;
    }

    public long getDuration() {
        return duration;
    }

    @NonNull
    public ConnectionEndEvent setBytesIn(long bytesIn) {
        this.bytesIn = bytesIn;
        return this;
    }

    @NonNull
    public ConnectionEndEvent setBytesOut(long bytesOut) {
        this.bytesOut = bytesOut;
        return this;
    }

    @NonNull
    public ConnectionEndEvent setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @NonNull
    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putLong("duration", duration);
        JSONObject json = new JSONObject();
        // put with a long value and a non-null literal key does not throw here, so the empty catch
        // only satisfies the checked JSONException.
        try {
            json.put("bytes_in", bytesIn);
            json.put("bytes_out", bytesOut);
        } catch (JSONException ignore) {
        }
        // For example, bytesIn 100 and bytesOut 50 are stored as the string
        // {"bytes_in":100,"bytes_out":50}.
        putString(
                bundle,
                "traffic",
                json.toString()
        );
        return bundle;
    }
}
