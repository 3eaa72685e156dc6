/*
 * Copies the JSON array found at application.sd.patches in the proxy config's JSON into the config
 * writer. A missing JSON string or any missing level along that path is skipped silently. Parse or
 * writer errors inside the body are logged, not thrown.
 */
package unified.vpn.sdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatchesApplier implements ConfigModule {

    @NonNull
    public final Logger log;

    public PatchesApplier(@NonNull Logger logger){
        log = logger;
    }

    @Override
    public void applyPatches(@NonNull ConfigWriter writer, @NonNull ProxyConfig config, @NonNull VpnCredentials vpnCredentials) throws JSONException, IOException {
        final String json = config.json;
        // A null or empty JSON string leaves the writer untouched.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final JSONObject jsonSection = jsonObject.optJSONObject("application");
            if(jsonSection != null) {
                final JSONObject patchesSection = jsonSection.optJSONObject("sd");
                if (patchesSection != null) {
                    final JSONArray patchesJsonArray = patchesSection.optJSONArray("patches");
                    if (patchesJsonArray != null) {
                        writer.addPatches(patchesJsonArray);
                    }
                }

            }
        } catch (Throwable e) {
            log.error(e);
        }
    }
}
