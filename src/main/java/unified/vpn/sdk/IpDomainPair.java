/*
 * Pairs a server IP address with its domain name, both final and non-null, and carries the pair
 * across processes as a Parcelable or out as JSON. writeToParcel and the Parcel constructor must
 * handle the same two strings in the same order, ip then domain. CREATOR routes all unparcelling
 * through that constructor.
 */
package unified.vpn.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.objects.ObjectUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IpDomainPair implements Parcelable {
    @NonNull
    public static final String DURATION_KEY = "duration";

    @NonNull
    public final String ip;
    @NonNull
    public final String domain;

    public IpDomainPair(@NonNull String ip, @NonNull String domain) {
        this.ip = ip;
        this.domain = domain;
    }

    @NonNull
    public JSONObject toJson() {
        // Emits the keys server_domain and server_ip. If put throws JSONException, the object
        // built so far is returned instead of failing.
        JSONObject json = new JSONObject();
        try {
            json.put("server_domain", domain);
            json.put("server_ip", getIp());
        } catch (JSONException e) {
            return json;
        }
        return json;
    }

    @NonNull
    public String getDomain() {
        return domain;
    }

    @NonNull
    public String getIp() {
        return ip;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        // Comparing exact classes means a subclass instance never equals a plain IpDomainPair,
        // even with the same fields.
        if (o == null || getClass() != o.getClass()) return false;
        IpDomainPair that = (IpDomainPair) o;
        if (!ip.equals(that.ip)) return false;
        return domain.equals(that.domain);
    }

    @Override
    public int hashCode() {
        // Mixes both fields, matching equals, so pairs with the same ip and domain hash alike.
        return ip.hashCode() * 31 + domain.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "IpDomainPair{" +
                "ip='" + ip + '\'' +
                ", domain='" + domain + '\'' +
                '}';
    }

    public static final Parcelable.Creator<IpDomainPair> CREATOR = new Parcelable.Creator<IpDomainPair>() {
        @Override
        public IpDomainPair createFromParcel(@NonNull Parcel in) {
            return new IpDomainPair(in);
        }

        @Override
        public IpDomainPair[] newArray(int size) {
            return new IpDomainPair[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.ip);
        dest.writeString(this.domain);
    }

    public IpDomainPair(@NonNull Parcel in) {
        // Reads must follow the write order in writeToParcel; swapping them would put the domain
        // into ip.
        this.ip = ObjectUtils.requireNonNull(in.readString());
        this.domain = ObjectUtils.requireNonNull(in.readString());
    }


}
