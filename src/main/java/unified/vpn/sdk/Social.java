/*
 * Gson-mapped holder for the "email" and "vpnhub" keys. The class has no constructor or setters,
 * so both fields stay null unless Gson fills them, and toString prints both.
 */
package unified.vpn.sdk;

import androidx.annotation.Nullable;
import com.google.gson.annotations.SerializedName;

public class Social {
    @SerializedName("email")
    @Nullable
    private String email;

    @SerializedName("vpnhub")
    @Nullable
    private String vpnhub;

    @Nullable
    public String getEmail() {
        return this.email;
    }

    @Nullable
    public String getVpnhub() {
        return this.vpnhub;
    }

    public String toString() {
        return "Social{email='" + this.email + "', vpnhub='" + this.vpnhub + "'}";
    }
}
