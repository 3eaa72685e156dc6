package unified.vpn.sdk;

import androidx.annotation.Nullable;

/**
 * Both fields may be null, and toString then prints the text null.
 */
public class Social {
    @z.c_2("email")
    @Nullable
    private String email;

    @z.c_2("vpnhub")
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
