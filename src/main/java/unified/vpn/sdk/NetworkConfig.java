/*
 * Holds one Gson-serialisable network rule: a network type, SSID and BSSID lists, an
 * enable/disable action and an authorization flag, stored as string wire values under the JSON
 * names given by SerializedName. The constructor turns enums into strings through getValue. The
 * getters map strings back by scanning each enum's all() array, so a parsed string that matches no
 * constant gives null for type and action and UNKNOWN for authorization. matchesAnyNetwork treats
 * SSID and BSSID lists that are empty, or hold one empty entry, as wildcards.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NetworkConfig {

    /**
     * Despite its name this holds the network type's wire value, serialised as "type"; getType
     * reads it back.
     */
    @SerializedName("type")
    @NonNull
    final String action;
    @SerializedName("ssid")
    @NonNull
    final List<String> ssids;
    @SerializedName("bssid")
    @NonNull
    final List<String> bssids;
    /**
     * Holds the enable/disable wire value serialised as "action"; getAction reads it back.
     */
    @SerializedName("action")
    @NonNull
    final String action2;
    /**
     * getAuthorized maps any value that matches no constant, including null, to UNKNOWN.
     */
    @SerializedName("authorized")
    @Nullable
    final String authorized;

    public NetworkConfig(@NonNull NetworkType action,
                         @NonNull List<String> ssids,
                         @NonNull List<String> bssids,
                         @NonNull NetworkAction action2,
                         @NonNull NetworkAuthorization authorized) {
        this.action = action.getValue();
        this.ssids = ssids;
        this.bssids = bssids;
        this.action2 = action2.getValue();
        this.authorized = authorized.getValue();
    }

    @Nullable
    public NetworkAction getAction() {
        // Linear match on the wire string: "disable" returns DISABLE, while null or any unlisted
        // string falls through and returns null.
        for (NetworkAction networkAction : NetworkAction.all()) {
            if (networkAction.getValue().equals(this.action2)) {
                return networkAction;
            }
        }
        return null;
    }

    @NonNull
    public NetworkAuthorization getAuthorized() {
        for (NetworkAuthorization networkAction : NetworkAuthorization.all()) {
            if (networkAction.getValue().equals(this.authorized)) {
                return networkAction;
            }
        }
        return NetworkAuthorization.UNKNOWN;
    }

    @NonNull
    public List<String> getBssids() {
        return bssids;
    }

    @NonNull
    public List<String> getSsids() {
        return ssids;
    }

    @Nullable
    public NetworkType getType() {
        for (NetworkType networkAction : NetworkType.all()) {
            if (networkAction.getValue().equals(this.action)) {
                return networkAction;
            }
        }
        return null;
    }

    public boolean matchesAnyNetwork() {
        // Example: ssids [""] with bssids [] gives true, but ssids ["home"] gives false whatever
        // the bssids are; both lists must be wildcards.
        return (ssids.isEmpty() || (ssids.size() == 1 && "".equals(ssids.get(0))))
                && (bssids.isEmpty() || (bssids.size() == 1 && "".equals(bssids.get(0))));
    }

    @Override
    public String toString() {
        return "CNLConfig{" +
                "type='" + action + '\'' +
                ", ssid=" + ssids +
                ", bssid=" + bssids +
                ", action='" + action2 + '\'' +
                ", authorized='" + authorized + '\'' +
                '}';
    }


    public enum NetworkType {
        WIFI("wifi"),
        MOBILE("wwan"),
        LAN("lan");

        @NonNull
        public final String value;

        NetworkType(@NonNull String value) {
            this.value = value;
        }

        /**
         * Returns a new array on each call, in declaration order; getType scans it.
         */
        public static NetworkType[] all() {
            return new NetworkType[]{WIFI, MOBILE, LAN};
        }

        @Override
        @NonNull
        public String toString() {
            // Prints the wire value, so MOBILE prints "wwan" rather than its constant name.
            return value;
        }

        @NonNull
        public String getValue() {
            return value;
        }
    }

    public enum NetworkAction {
        ENABLE("enable"),
        DISABLE("disable");

        @NonNull
        public final String value;

        NetworkAction(@NonNull String value) {
            this.value = value;
        }

        public static NetworkAction[] all() {
            return new NetworkAction[]{ENABLE, DISABLE};
        }

        @NonNull
        public String getValue() {
            return value;
        }
    }

    public enum NetworkAuthorization {
        /**
         * UNKNOWN is also the fallback getAuthorized returns when the stored string matches no
         * constant.
         */
        UNKNOWN(""),
        YES("yes"),
        NO("no");

        @NonNull
        public final String value;

        NetworkAuthorization(@NonNull String value) {
            this.value = value;
        }

        public static NetworkAuthorization[] all() {
            return new NetworkAuthorization[]{UNKNOWN, YES, NO};
        }

        @NonNull
        public String getValue() {
            return value;
        }
    }
}
