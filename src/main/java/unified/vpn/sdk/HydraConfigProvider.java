/*
 * Produces peer configuration JSON strings for a session. selectProxyPeers and selectPeers get the
 * ordered server list from the ServerListProvider, and collectPeers builds one ProxyConfig from
 * the session name, server ids, profile and credentials. Each RequestHandler2 then resolves a base
 * JSON string, which, if non-empty, passes through the default modules and then the caller's extra
 * modules on its own ConfigWriter. Results accepted by the RouteValidator are returned in provider
 * order. The cache directory is read from the context once at construction and shared by the
 * modules that need it.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HydraConfigProvider {
    /**
     * Session name used by selectProxyPeers.
     */
    @NonNull
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public static final String PROXY_PEER = "proxy_peer";

    @NonNull
    public static final Logger LOG_TAG = Logger.create("HydraConfigProvider");

    @NonNull
    public final Context context;
    public final ResourceReader providerSettings;
    public final DataStorage dataStore;
    @NonNull
    public final ServerListProvider serverSelector;
    /**
     * Public and non-final, so it can be replaced after construction; collectPeers reads the
     * current list on every call.
     */
    @NonNull
    public List<RequestHandler2> providers;
    @NonNull
    public final RouteValidator resultFilter;
    @NonNull
    public final File cacheDir;

    public HydraConfigProvider(
            @NonNull Context context,
            @NonNull ResourceReader providerSettings,
            @NonNull DataStorage dataStore,
            @NonNull ServerListProvider serverListProvider,
            @NonNull List<RequestHandler2> providerList,
            @NonNull RouteValidator filter
    ) {
        this.cacheDir = context.getCacheDir();
        this.context = context;
        this.providerSettings = providerSettings;
        this.dataStore = dataStore;
        this.serverSelector = serverListProvider;
        this.providers = providerList;
        this.resultFilter = filter;
    }

    @NonNull
    public final List<String> collectPeers(
            @NonNull String name,
            @NonNull VpnCredentials credentials,
            @Nullable String sni,
            @NonNull ProfileSettings profile,
            @NonNull List<ConfigModule> extra,
            @NonNull List<ServerInfo2> serverInfoList
    ) throws Exception {
        final List<String> response = new ArrayList<>();
        final ConfigBuilder builder = new ConfigBuilder()
                .setSessionName(name);

        // Adds one header under the key default per server id, in list order. An empty server list
        // adds none.
        for (ServerInfo2 info: serverInfoList) {
            builder.addHeader("default", info.getId());
        }

        builder.setSslConfig(profile.getSslConfig());
        builder.setEndpoint(sni);
        builder.setTransport(profile);
        builder.setApps(profile.getApps());
        builder.setExcludedApps(profile.getExcludedApps());
        builder.setFilters(credentials.getFilters());

        HydraRoutes hydraRoutes = credentials.getHydraRoutes();
        // Locale is set only when the credentials carry routes; otherwise the builder keeps
        // whatever it had.
        if (hydraRoutes != null) {
            builder.setLocale(hydraRoutes.locale);
        }

        // Built once per call and shared by every module invocation across all providers.
        final ProxyConfig proxyConfig = builder.build();

        // Fresh module instances are created on each call, so no module state carries over between
        // calls.
        final List<ConfigModule> configModules = createDefaultModules();

        for (final RequestHandler2 provider : providers) {
            final String jsonString = provider.resolve(profile, credentials);

            // Skips null, empty and the literal {} responses without writing anything for that
            // provider.
            if (jsonString != null && isValidPeerConfig(jsonString)) {
                try {
                    ConfigWriter configWriter = new ConfigWriter(jsonString);
                    // Defaults run first, then the caller's extras run on the same writer after
                    // them.
                    for (final ConfigModule module : configModules) {
                        module.apply(configWriter, proxyConfig, credentials);
                    }

                    for (final ConfigModule module : extra) {
                        module.apply(configWriter, proxyConfig, credentials);
                    }

                    // A config the filter rejects is dropped without logging.
                    if (resultFilter.isValid(configWriter)) {
                        response.add(configWriter.toJsonString());
                    }
                } catch (Throwable e) {
                    LOG_TAG.error(e);
                }
            }
        }

        return response;
    }

    @NonNull
    public List<ConfigModule> createDefaultModules() {
        final List<ConfigModule> list = new ArrayList<>();
        list.add(new DefaultValuesModule());
        list.add(new ProxyRulesModule(context));
        list.add(new DnsProxyConfigurator(context, cacheDir));
        list.add(new CachedResourcesModule(context, cacheDir, dataStore, providerSettings));
        list.add(new SslConfigWriter());
        list.add(new StaticSettingsModule());
        list.add(new SniConfigWriter());
        list.add(new ContextSettingsModule(context));
        return list;
    }

    @NonNull
    public List<String> selectPeers(
            @NonNull String name,
            @NonNull VpnCredentials credentials,
            @Nullable String sni,
            @NonNull ProfileSettings profile,
            @NonNull List<ConfigModule> extra
    ) throws Exception {
        // Server order comes from the ServerListProvider and sets the order of the default
        // headers.
        final List<ServerInfo2> servers = serverSelector.getServers(credentials);
        return collectPeers(name, credentials, sni, profile, extra, servers);
    }

    @NonNull
    public List<String> selectProxyPeers(
            @NonNull VpnCredentials credentials,
            @Nullable String sni,
            @NonNull ProfileSettings profile,
            @NonNull List<ConfigModule> extra
    ) throws Exception {
        return selectPeers(PROXY_PEER, credentials, sni, profile, extra);
    }

    public final boolean isValidPeerConfig(@NonNull String configString) {
        // Example: "" and "{}" give false, while a string like {"a":1} gives true.
        return !"{}".equals(configString) && !TextUtils.isEmpty(configString);
    }
}
