/*
 * Builds a map from IP address to server name out of a JSON document. Each value of the top-level
 * JSON object is read as a SectionList. Every server in every section adds one entry per listed
 * IP. Failures never leave parse: it logs them and returns whatever entries it gathered before the
 * error.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.google.gson.annotations.SerializedName;

public class DomainMapParser {
    public final Logger log = Logger.create("DomainMapParser");

    /**
     * Malformed JSON, a null result or a missing list (a NullPointerException) all end in the
     * catch. The map, possibly partly filled, is still returned.
     */
    public Map<String, String> parse(@NonNull String config) {
        final Map<String, String> result = new HashMap<>();
        try {
            Type mapType = new D.a_2<Map<String, SectionList>>() {
            }.g();
            Map<String, SectionList> sections = new y.e_2().p(config, mapType);

            Collection<SectionList> values = sections.values();
            for (SectionList sl : values) {
                for (Section section : sl.sections) {
                    addServers(section, result);
                }
            }
        } catch (Throwable e) {
            log.error(e);
        }
        return result;
    }

    public final void addServers(@NonNull Section section, @NonNull Map<String, String> result) {
        for (Server server : section.servers) {
            for (String ip : server.ips) {
                // When the same IP appears under several servers, the server processed later
                // overwrites the earlier name.
                result.put(ip, server.name);
            }
        }
    }

    public class SectionList {
        @SerializedName("sections")
        List<Section> sections;
    }

    public class Section {
        @SerializedName("servers")
        List<Server> servers;
    }

    public class Server {
        @SerializedName("name")
        String name;

        @SerializedName("ips")
        List<String> ips;
    }
}
