/*
 * Carries a method name and an optional string payload as a Parcelable, so a call can cross
 * process or component boundaries. writeToParcel writes method then payload, and the Parcel
 * constructor reads them back in that same order because parcels are read by position. The
 * platform uses CREATOR to rebuild instances from that data.
 */
package unified.vpn.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ServiceCall implements android.os.Parcelable {

    @SuppressWarnings("unused")
    public static final Creator<ServiceCall> CREATOR = new Creator<ServiceCall>() {
        @Override
        public @NonNull ServiceCall createFromParcel(@NonNull Parcel parcel) {
            return new ServiceCall(parcel);
        }

        @Override
        public @NonNull ServiceCall[] newArray(int size) {
            return new ServiceCall[size];
        }
    };

    @NonNull
    public final String method;
    @Nullable
    public final String payload;

    public ServiceCall(@NonNull String method, @Nullable String payload) {
        this.method = method;
        this.payload = payload;
    }

    @Nullable
    public String getPayload() {
        return payload;
    }

    @NonNull
    public String getMethod() {
        return method;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(method);
        // writeString accepts null, so a null payload is read back as null.
        dest.writeString(payload);
    }

    public ServiceCall(@NonNull Parcel in) {
        // Adding a field means writing and reading it at the same position in both this
        // constructor and writeToParcel.
        method = in.readString();
        payload = in.readString();
    }
}
