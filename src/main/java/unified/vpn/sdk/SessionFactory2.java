/*
 * Holds the shared dependencies needed to build VPN sessions and creates a new VpnSession on each
 * call, pairing them with the given session plan. Every session receives the same context, policy,
 * request, portal client, registry, service config and scheduler instances.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;

public class SessionFactory2 {

    @NonNull
    public final SdkContext appContext;
    /**
     * vpnConfig and configStore are not final, so reassigning them changes what later sessions
     * receive. Sessions already created were given the earlier references.
     */
    @NonNull
    public VpnRequest vpnConfig;

    public SessionPolicy configStore;
    @NonNull
    public final ServiceConfig serviceConfig;
    @NonNull
    public final PortalClient portalClient;

    @NonNull
    public final ResourceRegistry resourceRegistry;
    @NonNull
    public final ScheduledExecutorService scheduler;

    public SessionFactory2(@NonNull SdkContext context,
                    @NonNull VpnRequest config,
                    @NonNull SessionPolicy configStore,
                    @NonNull ServiceConfig serviceConfig,
                    @NonNull PortalClient portalClient,
                    @NonNull ResourceRegistry resourceRegistry,
                    @NonNull ScheduledExecutorService scheduler) {
        this.appContext = context;
        this.vpnConfig = config;
        this.configStore = configStore;
        this.serviceConfig = serviceConfig;
        this.portalClient = portalClient;
        this.resourceRegistry = resourceRegistry;
        this.scheduler = scheduler;
    }

    public VpnSession createSession(@NonNull SessionPlan timeplan) {
        // The arguments follow the VpnSession constructor's order, where the policy comes before
        // the request, unlike in this class's own constructor.
        return new VpnSession(
                appContext,
                configStore,
                vpnConfig,
                timeplan,
                portalClient,
                resourceRegistry,
                serviceConfig,
                scheduler
        );
    }
}
