/*
 * Adds the DNS proxy rule set to a generated configuration. writeRules loads ProxyRules from the
 * context, the config directory and the ProxyConfig's rules and hosts, then writes them under one
 * fixed key.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public class DnsProxyConfigurator implements ConfigModule {

    @NonNull
    public final Context context;
    @NonNull public final File configDir;

    public DnsProxyConfigurator(@NonNull Context context,
                                @NonNull File configDir) {
        this.context = context;
        this.configDir = configDir;
    }

    @Override
    public void writeRules(@NonNull ConfigWriter writer, @NonNull ProxyConfig config, @NonNull VpnCredentials credentials) throws JSONException, IOException {
        // Credentials are unused; JSON and I/O errors from loading or writing propagate to the
        // caller.
        writer.write("modules\\viper\\dns-proxy\\proxy-rules", ProxyRules.load(
                context,
                configDir,
                config.rules,
                config.hosts));
    }
}
