/*
 * Wraps Android's VpnService.Builder in a fluent API: each setter forwards to the wrapped builder
 * and returns this wrapper so calls can chain. The wrapper adds no checks of its own, so invalid
 * addresses or prefix lengths fail as the platform builder does, with IllegalArgumentException.
 * getBuilder hands back the wrapped builder so it can be used directly once configuration is done.
 */
package unified.vpn.sdk;

import android.app.PendingIntent;
import android.net.Network;
import android.net.VpnService;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetAddress;

public class VpnConfigBuilder {

    @NonNull
    public final VpnService.Builder builder;

    public VpnConfigBuilder(@NonNull VpnService.Builder builder) {
        this.builder = builder;
    }

    @NonNull
    public VpnConfigBuilder addAddress(@NonNull String address, int prefixLength) {
        builder.addAddress(address, prefixLength);
        return this;
    }

    @NonNull
    public VpnConfigBuilder addAddress(@NonNull InetAddress address, int prefixLength) {
        builder.addAddress(address, prefixLength);
        return this;
    }

    @NonNull
    public VpnConfigBuilder addDnsServer(@NonNull String address) {
        builder.addDnsServer(address);
        return this;
    }

    @NonNull
    public VpnConfigBuilder addDnsServer(@NonNull InetAddress address) {
        builder.addDnsServer(address);
        return this;
    }

    @NonNull
    public VpnConfigBuilder addRoute(@NonNull String address, int prefixLength) {
        builder.addRoute(address, prefixLength);
        return this;
    }

    @NonNull
    public VpnConfigBuilder addRoute(@NonNull InetAddress address, int prefixLength) {
        builder.addRoute(address, prefixLength);
        return this;
    }

    @NonNull
    public VpnConfigBuilder addSearchDomain(@NonNull String domain) {
        builder.addSearchDomain(domain);
        return this;
    }

    @NonNull
    public VpnService.Builder getBuilder() {
        return builder;
    }

    @NonNull
    public VpnConfigBuilder setConfigureIntent(@Nullable PendingIntent configureIntent) {
        builder.setConfigureIntent(configureIntent);
        return this;
    }

    @NonNull
    public VpnConfigBuilder setMtu(int mtu) {
        builder.setMtu(mtu);
        return this;
    }

    @NonNull
    public VpnConfigBuilder setSession(@NonNull String session) {
        builder.setSession(session);
        return this;
    }

    // Underlying networks are only supported from API 22 on
    @NonNull
    public VpnConfigBuilder setUnderlyingNetworks(@Nullable Network[] networks) {
        // Below API 22 the networks are dropped silently and the wrapper is still returned, so
        // callers get no sign that the call did nothing.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1) builder.setUnderlyingNetworks(networks);
        return this;
    }


}
