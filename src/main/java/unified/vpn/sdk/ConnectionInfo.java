/*
 * Describes one connection target as a domain with its IP addresses, and can pass between
 * processes as a Parcelable. The constructor copies the given IPs into the object's own list, and
 * getTargets expands them into IpDomainPair entries. equals and hashCode both use the domain and
 * the IP list in order.
 */
package unified.vpn.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConnectionInfo implements Parcelable {

    public static final Parcelable.Creator<ConnectionInfo> CREATOR = new Parcelable.Creator<ConnectionInfo>() {
        @Override
        @NonNull
        public ConnectionInfo createFromParcel(@NonNull Parcel parcel) {
            return new ConnectionInfo(parcel);
        }

        @Override
        @NonNull
        public ConnectionInfo[] newArray(int i) {
            return new ConnectionInfo[i];
        }
    };

    @NonNull
    public final String domain;

    /**
     * Filled only by the constructors; getIps hands out this same list, so changes made through it
     * alter the object and its equality.
     */
    @NonNull
    public final List<String> ips = new ArrayList();

    public int describeContents() {
        return 0;
    }

    public ConnectionInfo(@NonNull String domain, @NonNull List<String> ips) {
        this.domain = domain;
        this.ips.addAll(ips);
    }

    @NonNull
    public String getDomain() {
        return this.domain;
    }

    @NonNull
    public String getFirstIp() {
        // Returns the first entry in list order, or an empty string when the list is empty.
        return this.ips.isEmpty() ? "" : this.ips.get(0);
    }

    @NonNull
    public List<String> getIps() {
        return this.ips;
    }

    /**
     * For domain d and ips [a, b] the result is [(a, d), (b, d)]; with no ips and an empty domain
     * it is an empty list.
     */
    @NonNull
    public List<IpDomainPair> getTargets() {
        ArrayList arrayList = new ArrayList(this.ips.size());
        Iterator<String> it = this.ips.iterator();
        while (it.hasNext()) {
            arrayList.add(new IpDomainPair(it.next(), this.domain));
        }
        // Without any ip, the domain alone is still a target
        if (arrayList.isEmpty() && this.domain.length() != 0) {
            arrayList.add(new IpDomainPair("", this.domain));
        }
        return arrayList;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ConnectionInfo connectionInfo = (ConnectionInfo) obj;
        // Lists compare element by element in order, so the same IPs in another order make the
        // objects unequal.
        if (this.domain.equals(connectionInfo.domain)) {
            return this.ips.equals(connectionInfo.ips);
        }
        return false;
    }

    public int hashCode() {
        return (this.domain.hashCode() * 31) + this.ips.hashCode();
    }

    @Override
    @NonNull
    public String toString() {
        return "ConnectionInfo{domain='" + this.domain + "', ips=" + this.ips + '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(this.domain);
        parcel.writeStringList(this.ips);
    }

    /**
     * Reads the domain, then the string list, matching the order writeToParcel writes them in.
     */
    public ConnectionInfo(@NonNull Parcel parcel) {
        this.domain = parcel.readString();
        this.ips.addAll(parcel.createStringArrayList());
    }
}
