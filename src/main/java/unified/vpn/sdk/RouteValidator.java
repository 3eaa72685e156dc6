/*
 * Checks that every server in the default route sections of a configuration lists only IP
 * addresses. hasValidServers reads the sections array through ConfigWriter, walks each section's
 * servers and each server's ips, and returns false at the first entry that fails, when sections is
 * missing, or on any error. isValid only delegates to it.
 */
package unified.vpn.sdk;

import android.util.Patterns;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteValidator {

    public final boolean hasValidServers(@NonNull ConfigWriter configWriter) {
        try {
            // A value of another type makes the cast throw, and the catch below turns that into
            // false.
            JSONArray sections = (JSONArray) configWriter.read("sd\\routes\\default\\sections");
            if (sections == null) {
                return false;
            }
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                JSONArray servers = section.getJSONArray("servers");
                // Empty sections or servers arrays leave nothing to check, so they pass.
                for (int j = 0; j < servers.length(); j++) {
                    JSONObject server = servers.getJSONObject(j);
                    JSONArray ipsArray = server.getJSONArray("ips");
                    if (!allIpAddresses(ipsArray)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public boolean isValid(@NonNull ConfigWriter configWriter) {
        return hasValidServers(configWriter);
    }

    public static boolean allIpAddresses(@NonNull JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            String ip = array.getString(i);
            if (!Patterns.IP_ADDRESS.matcher(ip).find()) {
                return false;
            }
        }
        return true;
    }
}
