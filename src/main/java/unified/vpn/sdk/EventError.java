/*
 * Immutable error record made of a message, a numeric code and details; equals and hashCode use
 * all three fields, so instances holding equal values compare as equal and hash alike.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public class EventError {
    @NonNull
    public final String error;
    public final int code;
    @NonNull
    public final String details;

    public EventError(@NonNull String error, int code, @NonNull String details) {
        this.error = error;
        this.code = code;
        this.details = details;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getDetails() {
        return details;
    }

    @NonNull
    public String getError() {
        return error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EventError b = (EventError) o;

        if (code != b.code) return false;
        // Calls equals on error and details directly, so both are expected to be non-null as the
        // annotations declare.
        if (!error.equals(b.error)) return false;
        return details.equals(b.details);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with a multiplier of 31, keeping equal objects'
        // hashes equal.
        int result = error.hashCode();
        result = 31 * result + code;
        result = 31 * result + (details.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "EventError{" +
                "error='" + error + '\'' +
                ", code=" + code +
                ", details='" + details + '\'' +
                '}';
    }
}
