/*
 * Identifies one connection attempt by an id string plus its creation time in milliseconds, and
 * carries both across process boundaries as a Parcelable. Equality, hashing and the empty check
 * all compare the pair of id and time. Reading from a parcel maps any pair equal to the shared
 * EMPTY instance back onto that instance.
 */
package unified.vpn.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.UUID;

/**
 * Unique ID of a connection attempt together with its creation time.
 */
public class ConnectionAttemptId implements Parcelable {

    /**
     * The empty ID.
     */
    @NonNull
    public static final ConnectionAttemptId EMPTY = new ConnectionAttemptId("", 0);

    /**
     * Holds the uppercase, dash-free UUID when made by newAttemptId, but the constructors accept
     * any string.
     */
    @NonNull
    public final String id;
    public final long timeMillis;

    public ConnectionAttemptId(@NonNull String id, long timeMillis) {
        this.id = id;
        this.timeMillis = timeMillis;
    }

    /**
     * Factory method creates new instance using the current system time and random UUID
     *
     * @return new instance
     */
    @NonNull
    public static ConnectionAttemptId newAttemptId() {
        // Turns the 36-character UUID text into 32 characters by removing its four dashes, and
        // uppercases with a fixed locale so the letters do not depend on the device language.
        String id = UUID.randomUUID().toString()
                .replaceAll("-", "")
                .toUpperCase(Locale.ENGLISH);
        long currentTime = System.currentTimeMillis();
        return new ConnectionAttemptId(id, currentTime);
    }

    /**
     * Returns the time of creation in UNIX milliseconds
     *
     * @return time
     */
    public long getTimeMillis() {
        return timeMillis;
    }

    /**
     * Returns the time of creation as a String
     *
     * @return time
     */
    @NonNull
    public String getTimeString() {
        // Returns an empty string both for an empty id and for any time of 0; for example, an id
        // with time 1500 gives "1500".
        if (!isEmpty() && timeMillis != 0) {
            return Long.toString(timeMillis);
        }
        return "";
    }

    /**
     * @return unique ID.
     */
    @NonNull
    public String getId() {
        return id;
    }

    /**
     * @return true if ID is empty and false otherwise.
     */
    public boolean isEmpty() {
        // Compares by value, so any instance with an empty id and time 0 counts as empty, not just
        // the EMPTY object itself.
        return this.equals(EMPTY);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConnectionAttemptId that = (ConnectionAttemptId) o;

        if (timeMillis != that.timeMillis) return false;
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        // Folds the 64-bit time into 32 bits by XORing its high and low halves, then mixes that
        // with the id hash using the factor 31.
        result = 31 * result + (int) (timeMillis ^ (timeMillis >>> 32));
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "ConnectionAttemptId{"
                + "id='" + id + '\''
                + ", time=" + timeMillis + '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The string is written before the long, and the parcel constructor must read them in that
        // same order.
        dest.writeString(id);
        dest.writeLong(timeMillis);
    }

    @NonNull
    public static final Creator<ConnectionAttemptId> CREATOR = new Creator<ConnectionAttemptId>() {

        @Override
        @NonNull
        public ConnectionAttemptId createFromParcel(@NonNull Parcel source) {
            ConnectionAttemptId result = new ConnectionAttemptId(source);
            // Returns the shared EMPTY object for an empty pair, so reference comparisons with
            // EMPTY still hold after unparcelling.
            if (result.equals(EMPTY)) {
                return EMPTY;
            }
            return result;
        }

        @Override
        @NonNull
        public ConnectionAttemptId[] newArray(int size) {
            return new ConnectionAttemptId[size];
        }
    };

    public ConnectionAttemptId(@NonNull Parcel parcel) {
        // Reads the fields in the order writeToParcel wrote them.
        id = parcel.readString();
        timeMillis = parcel.readLong();
    }
}
