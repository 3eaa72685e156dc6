/*
 * Extends a connection report with a list of log lines that travels with it through parceling,
 * JSON export, merging and attempt-id changes. The parcel constructor reads the parent's fields
 * first and then the string list, the same order writeToParcel writes them, so the two must change
 * together. toJsonArray adds one object holding the lines after the parent's array entries.
 */
package unified.vpn.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connection report that also carries the connection log lines.
 */
public class ConnectionLog extends ConnectionReport {

    @NonNull
    public final List<String> connectionLog;
    @NonNull
    public static final Parcelable.Creator<ConnectionLog> CREATOR = new Parcelable.Creator<ConnectionLog>() {
        @NonNull
        @Override
        public ConnectionLog createFromParcel(@NonNull Parcel parcel) {
            return new ConnectionLog(parcel);
        }

        @NonNull
        @Override
        public ConnectionLog[] newArray(int size) {
            return new ConnectionLog[size];
        }
    };


    public ConnectionLog(@NonNull List<ConnectionInfo> inputBytes,
                  @NonNull List<ConnectionInfo> outputBytes,
                  @NonNull String sessionId,
                  @NonNull String bundleId,
                  @NonNull String connectionAttemptId,
                  @NonNull List<String> connectionLog) {
        super(inputBytes, outputBytes, sessionId, bundleId, connectionAttemptId);
        this.connectionLog = connectionLog;
    }

    public ConnectionLog(@NonNull List<ConnectionInfo> inputBytes,
                  @NonNull List<ConnectionInfo> outputBytes,
                  @NonNull String sessionId,
                  @NonNull String bundleId,
                  @NonNull String connectionAttemptId,
                  @NonNull ConnectionAttemptId connectionAttemptIdWrapper,
                  @NonNull List<String> connectionLog) {
        super(inputBytes, outputBytes, sessionId, bundleId, connectionAttemptId, connectionAttemptIdWrapper);
        this.connectionLog = connectionLog;
    }

    public ConnectionLog(@NonNull Parcel parcel) {
        super(parcel);
        // Must come after super(parcel), since writeToParcel writes the list after the parent's
        // fields.
        this.connectionLog = parcel.createStringArrayList();
    }

    @NonNull
    @Override
    public JSONArray toJsonArray() {
        JSONArray result = super.toJsonArray();
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (String item : connectionLog) {
                jsonArray.put(item);
            }
            jsonObject.put("connection_log", jsonArray);
            // The log becomes one extra element at the end of the parent's array; lines ["a","b"]
            // add {"connection_log":["a","b"]}. A JSONException drops that element and still
            // returns the parent's entries.
            result.put(jsonObject);
        } catch (JSONException ignored) {}
        return result;
    }

    @Override
    @NonNull
    public ConnectionReport merge(@NonNull ConnectionReport other) {
        // Only a report with the same session and bundle ids yields a new copy; the copy is built
        // from this report's byte lists, ids and log, taking nothing from other, and any mismatch
        // returns this unchanged.
        if (getSessionId().equals(other.getSessionId()) && getBundleId().equals(other.getBundleId())) {
            return new ConnectionLog(getInputBytes(),
                    getOutputBytes(),
                    getSessionId(),
                    getBundleId(),
                    getConnectionAttemptId(),
                    getConnectionAttempt(),
                    connectionLog);
        }
        return this;
    }

    @NonNull
    @Override
    public ConnectionReport withAttemptId(@NonNull ConnectionAttemptId connectionAttemptId) {
        // Keeps the string attempt id and the log, and replaces only the attempt-id object.
        return new ConnectionLog(getInputBytes(),
                getOutputBytes(),
                getSessionId(),
                getBundleId(),
                getConnectionAttemptId(),
                connectionAttemptId,
                connectionLog);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(connectionLog);
    }
}
