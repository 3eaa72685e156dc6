/*
 * Immutable route entry that pairs a route string with a mask. It is readable from JSON through
 * Gson and can be passed between Android components as a Parcelable. writeToParcel writes the
 * string and then the int, and the Parcel constructor, which CREATOR calls, reads them back in
 * that same order.
 */
package unified.vpn.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.gson.annotations.SerializedName;

public class Route implements Parcelable {

    @SerializedName("route")
    @NonNull
    private final String route;

    @SerializedName("mask")
    private final int mask;

    public int getMask() {
        return mask;
    }

    @NonNull
    public String getRoute() {
        return route;
    }

    public Route(@NonNull String route, int mask) {
        this.route = route;
        this.mask = mask;
    }

    public Route(@NonNull Parcel in) {
        // Reads must mirror writeToParcel, string first and then int, or the fields come back
        // shifted.
        this.route = in.readString();
        this.mask = in.readInt();
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain Route,
        // even when its fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Route other = (Route) o;
        if (mask != other.mask) {
            return false;
        }
        return route.equals(other.route);
    }

    @Override
    public int hashCode() {
        int result = route.hashCode();
        // Example: route "a" (hash 97) with mask 24 gives 31 * 97 + 24 = 3031.
        result = 31 * result + mask;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "Route{" +
                "route='" + route + '\'' +
                ", mask=" + mask +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(route);
        dest.writeInt(mask);
    }

    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @NonNull
        @Override
        public Route createFromParcel(@NonNull Parcel in) {
            return new Route(in);
        }

        @NonNull
        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };
}
