/*
 * Carries a TrackerException across a Parcel as a single Serializable value. CREATOR rebuilds the
 * object through the Parcel constructor, which passes the value it reads to u.a_2.f before storing
 * it.
 */
package unified.vpn.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ErrorParcel implements Parcelable {

    @NonNull
    public TrackerException error;

    public ErrorParcel(@NonNull TrackerException error) {
        this.error = error;
    }

    public static final Creator<ErrorParcel> CREATOR = new Creator<ErrorParcel>() {
        @NonNull
        @Override
        public ErrorParcel createFromParcel(@NonNull Parcel in) {
            return new ErrorParcel(in);
        }

        @NonNull
        @Override
        public ErrorParcel[] newArray(int size) {
            return new ErrorParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public TrackerException getError() {
        return error;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The Parcel constructor must read exactly this one serializable value, in the same
        // position.
        dest.writeSerializable(error);
    }

    public ErrorParcel(@NonNull Parcel in) {
        // The cast expects the value that writeToParcel wrote, so the parcel has to come from an
        // ErrorParcel.
        this.error = u.a_2.f((TrackerException) in.readSerializable());
    }
}
