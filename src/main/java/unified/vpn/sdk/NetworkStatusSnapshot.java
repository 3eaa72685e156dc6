/*
 * Immutable snapshot of a network's link type, SSID, BSSID and security mode, with value equality
 * over all four fields. Its nested enums mirror those of NetworkStatus but are separate types, and
 * LinkType carries no integer code.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class NetworkStatusSnapshot {

    @NonNull
    public final LinkType type;
    @NonNull
    public final String ssid;
    @NonNull
    public final String bssid;
    @NonNull
    public final SecurityMode security;

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public NetworkStatusSnapshot(@NonNull LinkType type, @NonNull String ssid,
                                 @NonNull String bssid, @NonNull SecurityMode securityLevel) {
        this.type = type;
        this.ssid = ssid;
        this.bssid = bssid;
        this.security = securityLevel;
    }

    @NonNull
    public String getBssid() {
        return bssid;
    }

    public SecurityMode getSecurity() {
        return security;
    }

    @NonNull
    public String getSsid() {
        return ssid;
    }

    @NonNull
    public LinkType getType() {
        return type;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The getClass-based check means subclasses never equal this class. Fields are compared
        // the same way as in NetworkStatus.
        NetworkStatusSnapshot that = (NetworkStatusSnapshot) o;
        return type == that.type &&
                ssid.equals(that.ssid) &&
                bssid.equals(that.bssid) &&
                security == that.security;
    }

    @Override
    public int hashCode() {
        // Combines the four fields with multiplier 31, matching the fields that equals compares.
        int result = type.hashCode();
        result = 31 * result + ssid.hashCode();
        result = 31 * result + bssid.hashCode();
        result = 31 * result + security.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "NetworkStatus{" +
                "type=" + type +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", security=" + security +
                '}';
    }

    public enum SecurityMode {
        UNKNOWN,
        OPEN,
        SECURE;

        public static SecurityMode[] allValues() {
            return new SecurityMode[]{
                    UNKNOWN,
                    OPEN,
                    SECURE
            };
        }
    }

    /**
     * Declaration order puts WIFI before MOBILE, so ordinals differ from
     * NetworkStatus.NetworkType: WIFI is 1 here but 2 there.
     */
    public enum LinkType {
        NONE,
        WIFI,
        MOBILE,
        LAN;

        public static LinkType[] allValues() {
            // Returns a new array in declaration order on each call.
            return new LinkType[]{
                    NONE,
                    WIFI,
                    MOBILE,
                    LAN
            };
        }
    }
}
