/*
 * Parses the held text as a JSON array and appends it to the config writer; null or empty text
 * appends nothing.
 */
package unified.vpn.sdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayHandler implements ConfigModule {

    @NonNull
    public final Logger logger;
    @Nullable
    public final String json;

    public JsonArrayHandler(@NonNull Logger logger, @Nullable String json) {
        this.logger = logger;
        this.json = json;
    }

    @Override
    public void execute(@NonNull ConfigWriter configWriter, @NonNull ProxyConfig proxyConfig, @NonNull VpnCredentials vpnCredentials) throws JSONException, IOException {
        try {
            if (!TextUtils.isEmpty(json)) {
                // Text that is not a JSON array throws JSONException here, which is then logged
                // and rethrown.
                configWriter.appendArray(new JSONArray(json));
            }
        } catch (Throwable e) {
            // Logged, then passed on, so no config is built without the array unnoticed.
            logger.exception(e);
            // Rethrowing a Throwable compiles because e is effectively final, so only exceptions
            // the try can raise pass on.
            throw e;
        }
    }
}
