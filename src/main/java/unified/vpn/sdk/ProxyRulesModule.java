/*
 * Config module that writes proxy rules into a ConfigWriter. The rules are built from the app
 * context and the proxy config's settings and options.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;

import org.json.JSONException;

public class ProxyRulesModule implements ConfigModule {

    public final @NonNull Context context;

    public ProxyRulesModule(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void writeProxyRules(@NonNull ConfigWriter writer, @NonNull ProxyConfig proxyConfig, @NonNull VpnCredentials credentials) throws JSONException, IOException {

        // The rules go under a single backslash-separated key. Any JSON or IO failure from
        // building or writing propagates to the caller.
        writer.write("modules\\viper\\generic-proxy\\proxy-rules", ProxyRules.build(context, proxyConfig.settings, proxyConfig.options));
    }
}
