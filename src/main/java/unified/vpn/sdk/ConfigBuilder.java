/*
 * Gathers the parts of a ProxyConfig: route lists per protocol, multi-valued headers, included and
 * excluded apps, endpoint filters, and single settings such as session name, endpoint, SSL config,
 * transport and locale. The add methods append to the list stored under a key and create that list
 * on first use. The set methods replace a value or refill a list in place. build hands the current
 * collections to the ProxyConfig constructor and converts transport through u.a_2.f first. Every
 * field is public, so callers may also edit them directly.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigBuilder {
    /**
     * Protocol name mapped to its routes in insertion order, with duplicates kept.
     */
    @NonNull
    public final Map<String, List<String>> routes = new HashMap<>();
    /**
     * Header name mapped to its values in order; adding a name again appends, e.g.
     * addHeader("X","1") then addHeader("X","2") gives X -> [1, 2].
     */
    @NonNull
    public final Map<String, List<String>> headers = new HashMap<>();
    @NonNull
    public final List<AppEntry> apps = new ArrayList<>();
    @NonNull
    public final List<AppEntry> excludedApps = new ArrayList<>();
    @NonNull
    public final List<ServerEndpoint> filters = new ArrayList<>();

    /**
     * Starts as an empty string rather than null, unlike the other single settings.
     */
    @NonNull
    public String sessionName = "";
    @Nullable
    public String endpoint;
    @Nullable
    public SslConfig sslConfig;
    @Nullable
    public ProfileSettings transport;
    @Nullable
    public String locale = null;

    /**
     * Add only one header.
     *
     * @param name  The header name
     * @param value The header value
     * @return This builder.
     */
    @NonNull
    public ConfigBuilder addHeader(@NonNull String name, @NonNull String value) {
        List<String> values = headers.get(name);
        if (values == null) {
            values = new ArrayList<>();
        }
        values.add(value);
        // The put is needed when the list was just created; for an existing list it stores the
        // same object again.
        headers.put(name, values);
        return this;
    }

    /**
     * Add multiple headers with the same header name.
     *
     * @param name   The header name
     * @param values The header values
     * @return This builder.
     */
    @NonNull
    public ConfigBuilder addHeaders(@NonNull String name, @NonNull Collection<String> values) {
        List<String> existing = headers.get(name);
        if (existing == null) {
            existing = new ArrayList<>();
        }
        existing.addAll(values);
        headers.put(name, existing);
        return this;
    }

    @NonNull
    public ConfigBuilder addRoute(@NonNull String protocol, @NonNull String route) {
        List<String> routesForProtocol = routes.get(protocol);

        if (routesForProtocol == null) {
            routesForProtocol = new ArrayList<>();
        }

        routesForProtocol.add(route);
        routes.put(protocol, routesForProtocol);
        return this;
    }

    @NonNull
    public ConfigBuilder addRoutes(
            @NonNull String protocol,
            @NonNull Collection<String> protocolRoutes) {
        List<String> routesForProtocol = routes.get(protocol);

        if (routesForProtocol == null) {
            routesForProtocol = new ArrayList<>();
        }

        routesForProtocol.addAll(protocolRoutes);
        routes.put(protocol, routesForProtocol);
        return this;
    }

    @NonNull
    public ConfigBuilder addRoutes(
            @NonNull String protocol,
            @NonNull String[] protocolRoutes) {
        List<String> routesForProtocol = routes.get(protocol);

        if (routesForProtocol == null) {
            routesForProtocol = new ArrayList<>();
        }

        // Arrays.asList wraps the array, so addAll appends its elements in array order.
        routesForProtocol.addAll(Arrays.asList(protocolRoutes));
        routes.put(protocol, routesForProtocol);
        return this;
    }

    @NonNull
    public ProxyConfig build() {
        return new ProxyConfig(
                sessionName,
                routes,
                headers,
                filters,
                sslConfig,
                endpoint,
                apps,
                excludedApps,
                u.a_2.f(transport), locale
        );
    }

    @NonNull
    public ConfigBuilder setApps(@Nullable List<AppEntry> newApps) {
        apps.clear();
        if (newApps != null) {
            apps.addAll(newApps);
        }
        return this;
    }

    @NonNull
    public ConfigBuilder setSslConfig(@Nullable SslConfig sslConfig) {
        this.sslConfig = sslConfig;
        return this;
    }

    @NonNull
    public ConfigBuilder setLocale(@Nullable String locale) {
        this.locale = locale;
        return this;
    }

    @NonNull
    public ConfigBuilder setEndpoint(@Nullable String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    @NonNull
    public ConfigBuilder setFilters(@NonNull List<ServerEndpoint> filters) {
        this.filters.clear();
        this.filters.addAll(filters);
        return this;
    }

    @NonNull
    public ConfigBuilder setExcludedApps(@Nullable List<AppEntry> newApps) {
        excludedApps.clear();
        if (newApps != null) {
            excludedApps.addAll(newApps);
        }
        return this;
    }

    @NonNull
    public ConfigBuilder setTransport(@NonNull ProfileSettings transport) {
        this.transport = transport;
        return this;
    }

    @NonNull
    public ConfigBuilder setSessionName(@NonNull String sessionName) {
        this.sessionName = sessionName;
        return this;
    }

}
