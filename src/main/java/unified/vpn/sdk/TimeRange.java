/*
 * Immutable start and end time pair that can be passed between processes as a Parcelable.
 * writeToParcel writes startTime and then endTime, and the Parcel constructor reads them back in
 * the same order, so changing either order would swap the two values. Nothing checks that
 * startTime comes before endTime. CREATOR is the static field Android looks up to rebuild
 * instances.
 */
package unified.vpn.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class TimeRange implements Parcelable {

    public final long startTime;
    public final long endTime;

    public TimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    public TimeRange(@NonNull Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
    }

    public static final Creator<TimeRange> CREATOR = new Creator<TimeRange>() {
        @Override
        public TimeRange createFromParcel(@NonNull Parcel in) {
            return new TimeRange(in);
        }

        @Override
        public TimeRange[] newArray(int size) {
            return new TimeRange[size];
        }
    };

}
