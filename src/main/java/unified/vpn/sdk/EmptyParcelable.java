/*
 * A Parcelable that carries no state: writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so a round trip through CREATOR yields a fresh empty instance.
 */
package unified.vpn.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class EmptyParcelable implements Parcelable {
    @NonNull
    public static final Creator<EmptyParcelable> CREATOR = new Creator<EmptyParcelable>() {
        @NonNull
        @Override
        public EmptyParcelable createFromParcel(@NonNull Parcel source) {
            return new EmptyParcelable(source);
        }

        @NonNull
        @Override
        public EmptyParcelable[] newArray(int size) {
            return new EmptyParcelable[size];
        }
    };

    /**
     * Reads nothing, which matches writeToParcel; any field added must be written and read in the
     * same order.
     */
    public EmptyParcelable(@NonNull Parcel in) {
    }

    public EmptyParcelable() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
    }
}
