/*
 * Builds a TunnelSession for a given server. It combines the preference store, URL health store,
 * scheduler, resource reader and session policy from the constructor with the server's session
 * parameters. It also creates a new TransportFactory from the server's transport parameters.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import prefs.PreferenceStore;

public class TunnelSessionFactory implements ServiceFactory {

    @NonNull
    public final PreferenceStore settings;

    @NonNull
    public final UrlHealthStore store;

    @NonNull
    public final Scheduler scheduler;

    @NonNull
    public final ResourceReader network;

    /**
     * config is not final, so the policy handed to sessions created later can be replaced.
     */
    @NonNull
    public SessionPolicy config;

    public TunnelSessionFactory(@NonNull UrlHealthStore store,
                                @NonNull PreferenceStore settings,
                                @NonNull Scheduler scheduler,
                                @NonNull ResourceReader network,
                                @NonNull SessionPolicy config) {
        this.store = store;
        this.settings = settings;
        this.scheduler = scheduler;
        this.network = network;
        this.config = config;
    }

    @Override
    @NonNull
    public SettingsStore create(@NonNull Context context,@NonNull ServerInfo serverInfo) {
        // The context argument is not used; each call creates a fresh TunnelSession with its own
        // TransportFactory.
        return new TunnelSession(
                settings,
                serverInfo.getSessionParams(),
                store,
                new TransportFactory(
                        settings,
                        scheduler,
                        serverInfo.getTransportParams()
                ),
                network,
                config
        );
    }
}
