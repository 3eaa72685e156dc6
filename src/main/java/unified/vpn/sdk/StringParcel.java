/*
 * Parcelable wrapper that carries one string across an Android Parcel. It writes the string on the
 * way out and reads it back on the way in.
 */
package unified.vpn.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class StringParcel implements Parcelable {

    @NonNull
    public static final Creator<StringParcel> CREATOR = new Creator<StringParcel>() {
        @Override
        public StringParcel createFromParcel(@NonNull Parcel in) {
            return new StringParcel(in);
        }

        @Override
        public StringParcel[] newArray(int size) {
            return new StringParcel[size];
        }
    };
    @NonNull
    public final String value;

    public StringParcel(@NonNull String value) {
        this.value = value;
    }

    public StringParcel(@NonNull Parcel in) {
        // Reads the single string that writeToParcel writes, so the two must stay in step.
        this.value = in.readString();
    }

    @NonNull
    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(value);
    }
}
