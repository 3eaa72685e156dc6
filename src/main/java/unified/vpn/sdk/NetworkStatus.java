/*
 * Immutable value describing a network: its type, SSID, BSSID and security level. Equality and
 * hashing cover all four fields, so two statuses built from the same values are equal and hash
 * alike. The nested enums supply the allowed values, and each allValues method returns a new array
 * in declaration order.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class NetworkStatus {

    @NonNull
    public final NetworkType type;
    @NonNull
    public final String ssid;
    @NonNull
    public final String bssid;
    @NonNull
    public final SecurityLevel security;

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public NetworkStatus(@NonNull NetworkType type, @NonNull String ssid,
                         @NonNull String bssid, @NonNull SecurityLevel securityLevel) {
        this.type = type;
        this.ssid = ssid;
        this.bssid = bssid;
        this.security = securityLevel;
    }

    @NonNull
    public String getBssid() {
        return bssid;
    }

    @NonNull
    public NetworkType getType() {
        return type;
    }

    @NonNull
    public SecurityLevel getSecurity() {
        return security;
    }

    @NonNull
    public String getSsid() {
        return ssid;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance is never equal to a
        // plain NetworkStatus, even when all fields match.
        if (o == null || getClass() != o.getClass()) return false;
        NetworkStatus that = (NetworkStatus) o;
        // Enums compare by identity and the strings use equals. Because all four fields are marked
        // non-null, no null check is made here.
        return type == that.type &&
                ssid.equals(that.ssid) &&
                bssid.equals(that.bssid) &&
                security == that.security;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals uses, with multiplier 31, so equal objects
        // always get equal hashes.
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

    /**
     * Radio technologies; no field of NetworkStatus holds this type.
     */
    public enum RadioType {
        WiFi,
        xRTT,
        CDMA,
        EDGE,
        EVDO_0,
        EVDO_A,
        GPRS,
        GSM,
        HSDPA,
        HSPA,
        HSUPA,
        UMTS,
        EHRPD,
        EVDO_B,
        HSPAP,
        IDEN,
        IWLAN,
        LTE,
        TD_SCDMA,
        UNKNOWN,
        NO_CONNECTION;

        public static RadioType[] allValues() {
            // Builds a fresh array on each call, so callers may change it without affecting later
            // calls.
            return new RadioType[]{
                    WiFi, xRTT, CDMA, EDGE, EVDO_0, EVDO_A, GPRS, GSM, HSDPA,
                    HSPA, HSUPA, UMTS, EHRPD, EVDO_B, HSPAP, IDEN, IWLAN, LTE, TD_SCDMA, UNKNOWN, NO_CONNECTION
            };
        }
    }

    public enum SecurityLevel {
        UNKNOWN,
        OPEN,
        SECURE;

        public static SecurityLevel[] allValues() {
            return new SecurityLevel[]{
                    UNKNOWN,
                    OPEN,
                    SECURE
            };
        }
    }

    public enum NetworkType {
        /**
         * Each type carries a fixed integer code: NONE is -1, then MOBILE 0, WIFI 1 and LAN 2,
         * readable through code or getCode.
         */
        NONE(-1),
        MOBILE(0),
        WIFI(1),
        LAN(2);

        public final int code;

        NetworkType(int code) {
            this.code = code;
        }

        public static NetworkType[] allValues() {
            return new NetworkType[]{
                    NONE,
                    MOBILE,
                    WIFI,
                    LAN
            };
        }

        public int getCode() {
            return code;
        }
    }
}
