/*
 * Server configuration read by Gson from the JSON keys given in the annotations. The getters for
 * DNS servers and profiles return an empty list when their key is absent, while locations is
 * returned as stored.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class ServerConfig {

    @SerializedName("locations")
    @NonNull
    private List<Location> locations;

    @SerializedName("dns_servers")
    @Nullable
    private List<NamedLabel> dnsServers;

    @SerializedName("profiles")
    @Nullable
    private List<Profile> profiles;

    /**
     * @return list of DNS servers, or an empty list if none were provided.
     */
    @NonNull
    public List<NamedLabel> getDnsServers() {
        return dnsServers == null ? Collections.emptyList() : dnsServers;
    }

    @NonNull
    public List<Location> getLocations() {
        return locations;
    }

    @NonNull
    public List<Profile> getProfiles() {
        // An absent profiles key leaves the field null; the empty list returned then cannot be
        // modified.
        return profiles == null ? Collections.emptyList() : profiles;
    }
}
