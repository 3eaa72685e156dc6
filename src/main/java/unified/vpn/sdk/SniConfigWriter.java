/*
 * Writes the proxy's SNI-to-IP mapping into the config as one JSON object built by toJson, and
 * writes nothing when the mapping is empty.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SniConfigWriter implements ConfigModule {
    @Override
    public void writeConfig(
            @NonNull ConfigWriter configWriter,
            @NonNull ProxyConfig proxyConfig,
            @NonNull VpnCredentials credentials
    ) throws JSONException, IOException {

        if (!proxyConfig.snis.isEmpty()) {
            configWriter.putJson("sd\\SNIs", toJson(proxyConfig));
        }
    }

    @NonNull
    public final JSONObject toJson(@NonNull ProxyConfig proxyConfig) throws JSONException {
        JSONObject result = new JSONObject();

        for (String sni : proxyConfig.snis.keySet()) {
            JSONArray ips = new JSONArray();

            List<String> ipList = proxyConfig.snis.get(sni);
            // A null list drops that SNI from the output, while an empty list still yields an
            // empty array. For example, a mapping of a to ip1 and ip2 and b to null becomes an
            // object whose only key is a, holding an array of ip1 and ip2.
            if (ipList != null) {
                for (String ip : ipList) {
                    ips.put(ip);
                }
                result.put(sni, ips);
            }
        }
        return result;
    }
}
