/*
 * Acts as a config module that writes fixed TLS settings: writeConfig ignores the proxy config and
 * credentials and always puts the same JSON object under the modules\tranceport\ssl key.
 * getSslSettings builds that object from the SslParams constants and returns a new object on each
 * call. SslParams holds both the JSON keys and their values. The cipher list is filled once, in a
 * static initializer, when the class loads, before getSslSettings can read it.
 */
package unified.vpn.sdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SslConfigWriter implements ConfigModule {

    @Override
    public void writeConfig(@NonNull ConfigWriter configWriter,
                            @NonNull ProxyConfig proxyConfig,
                            @NonNull VpnCredentials credentials) throws JSONException, IOException {

        // The Java escapes yield single backslashes, so ConfigWriter receives the key
        // modules\tranceport\ssl.
        configWriter.put("modules\\tranceport\\ssl", getSslSettings());
    }

    @NonNull
    public final JSONObject getSslSettings() throws JSONException {
        JSONObject sslParameters = new JSONObject();
        sslParameters.put(SslParams.KEY_SERVER_AUTH, SslParams.serverAuthMode);
        // The list order is kept: the first two entries become
        // "ECDHE-RSA-AES256-GCM-SHA384:ECDHE-ECDSA-AES256-GCM-SHA384" in the written string.
        sslParameters.put(SslParams.KEY_CIPHERS, TextUtils.join(":", SslParams.ciphers));
        sslParameters.put(SslParams.KEY_CURVES, SslParams.curves);
        sslParameters.put(SslParams.KEY_SIGALGS, SslParams.sigAlgs);
        sslParameters.put(SslParams.KEY_ALPN_ON, SslParams.alpnOnValue);
        sslParameters.put(SslParams.KEY_EXTENDED_MS_ON, SslParams.extendedMsOnValue);
        sslParameters.put(SslParams.KEY_ALPNS, SslParams.alpns);
        return sslParameters;
    }

    public static class SslParams {

        public static final int serverAuthMode = 2;
        @NonNull
        public static final String curves = "P-256:P-384";
        @NonNull
        public static final String sigAlgs = "RSA+SHA1:ECDSA+SHA1:ECDSA+SHA256:RSA+SHA256:ECDSA+SHA384:RSA+SHA384";
        public static final int alpnOnValue = 1;
        public static final int extendedMsOnValue = 1;
        /**
         * Comma-separated, unlike the ciphers, curves and sigalgs values, which use colons.
         */
        @NonNull
        public static final String alpns = "spdy/2,http/1.1,h2";
        @NonNull
        public static final List<String> ciphers = new ArrayList<>();
        @NonNull
        public static final String KEY_SERVER_AUTH = "server_auth";
        @NonNull
        public static final String KEY_CIPHERS = "ciphers";
        @NonNull
        public static final String KEY_CURVES = "curves";
        @NonNull
        public static final String KEY_SIGALGS = "sigalgs";
        @NonNull
        public static final String KEY_EXTENDED_MS_ON = "extended_ms_on";
        @NonNull
        public static final String KEY_ALPN_ON = "alpn_on";
        @NonNull
        public static final String KEY_ALPNS = "alpns";

        static {
            // The order of these adds becomes the order of the colon-joined ciphers string.
            ciphers.add("ECDHE-RSA-AES256-GCM-SHA384");
            ciphers.add("ECDHE-ECDSA-AES256-GCM-SHA384");
            ciphers.add("DHE-RSA-AES256-GCM-SHA384");
            ciphers.add("ECDHE-RSA-AES256-SHA");
            ciphers.add("ECDHE-ECDSA-AES128-GCM-SHA256");
            ciphers.add("DHE-RSA-AES256-SHA256");
            ciphers.add("ECDHE-ECDSA-AES256-SHA384");
            ciphers.add("ECDHE-RSA-AES128-GCM-SHA256");
            ciphers.add("ECDHE-ECDSA-AES128-SHA256");
            ciphers.add("ECDHE-RSA-AES128-SHA256");
            ciphers.add("DHE-RSA-AES128-GCM-SHA256");
            ciphers.add("ECDHE-ECDSA-AES128-SHA");
        }
    }
}
