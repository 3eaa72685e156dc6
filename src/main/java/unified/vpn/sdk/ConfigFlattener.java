/*
 * Reads Base64-encoded JSON from the credentials' VPN config and merges its keys into the
 * ConfigWriter, descending into an object only when the writer already holds an object under the
 * same key.
 */
package unified.vpn.sdk;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFlattener implements ConfigModule {
    @Override
    public void processConfig(@NonNull ConfigWriter parent, @NonNull ProxyConfig serverConfig, @NonNull VpnCredentials credentials) throws JSONException, IOException {
        VpnConfig2 config = credentials.getConfig();
        // A missing config or missing data leaves the writer untouched.
        if (config == null) {
            return;
        }
        String configData = config.data;
        if (configData == null) {
            return;
        }
        String decodedConfig = new String(Base64.decode(configData, Base64.NO_CLOSE | Base64.NO_WRAP | Base64.NO_PADDING));
        JSONObject o = new JSONObject(decodedConfig);
        flattenJson(parent, o, "");
    }

    // Merges the values into the writer; nested objects are merged under keys joined with a backslash.
    public final void flattenJson(@NonNull ConfigWriter configWriter, @NonNull JSONObject base, @NonNull String prefix) throws JSONException {
        Iterator<String> i = base.keys();
        while (i.hasNext()) {
            String key = i.next();
            Object value = base.get(key);
            String fullKey = prefix + key;
            Object old = configWriter.getValue(fullKey);
            // Example with an empty prefix: the writer holds dns as an object and the input has
            // dns with key ip set to x, so the recursion writes dns\ip as x; had the writer no
            // dns, the whole object would be stored under dns. A non-object on either side is
            // simply overwritten.
            if (old == null) {
                configWriter.putValue(fullKey, value);
            } else {
                if (old instanceof JSONObject) {
                    if (value instanceof JSONObject) {
                        flattenJson(configWriter, (JSONObject) value, fullKey + "\\");
                    } else {
                        configWriter.putValue(fullKey, value);
                    }
                } else {
                    configWriter.putValue(fullKey, value);
                }
            }
        }
    }
}
