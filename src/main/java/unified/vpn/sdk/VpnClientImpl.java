/*
 * Assembles one client's service objects from shared ServiceLocator instances and exposes them
 * through the VpnAccess getters. The constructor builds, in order, the backend API, the tunnel
 * callbacks, the profile store, the request handler and the carrier config facade, each tied to
 * the client's name, and then subscribes to the broadcast event bus. That subscription zeroes the
 * timeout when a StringParcel names this client and posts a ReconnectListener for server state
 * events about this client. clear() cancels the subscription, clears the tunnel and shuts down the
 * profile executor.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VpnClientImpl implements VpnAccess {

    @NonNull
    public final ServerInfo client;

    @NonNull
    public final VpnServiceApi credentials;

    public final BroadcastEventBus configRepository;

    @NonNull
    public final CarrierConfigFacade connectionObserver;

    @NonNull
    public final ServerCallbacksImpl tunnel;

    @NonNull
    public final RequestHandler serviceInfo;

    @NonNull
    public final ProfileStoreImpl sessionManager;

    @NonNull
    public final SettingsStore storage;

    @NonNull
    public final BroadcastEventBus.Subscription subscription;

    @NonNull
    public final ExecutorService profileExecutor = Executors.newSingleThreadExecutor();

    public VpnClientImpl(
            @NonNull ServerInfo client,
            @NonNull VpnConfig options
    ) {
        this.client = client;
        final KeyValueStorage keyValueStorage = ServiceLocator.getInstance().require(KeyValueStorage.class);
        final SessionPolicy vpnService = ServiceLocator.getInstance().require(SessionPolicy.class);
        final BundleParser bundleParser = ServiceLocator.getInstance().require(BundleParser.class);
        storage = ServiceLocator.getInstance().require(SettingsStore.class);
        configRepository = ServiceLocator.getInstance().require(BroadcastEventBus.class);
        Context appContext = VpnSdk.getAppContext();
        String userAgent = UserAgent.build(VpnSdk.getAppContext());
        final ServiceHub bridge = ServiceLocator.getInstance().require(ServiceHub.class);
        // The backend API must exist before the tunnel, the timeout controller and the carrier
        // config facade, because each of them is built from it below.
        credentials = VpnClientFactory.create(
                appContext,
                client, userAgent, "4.9.0",
                new ClientParams(vpnService,"client", bridge),
                SdkBootstrap.executorFor(options.getMode())
        );
        // The tunnel runs on the executor chosen by the configured mode, and ReconnectListener
        // later sends configs through it.
        tunnel = new ServerCallbacksImpl(
                VpnSdk.getAppContext(),
                bridge,
                new VpnApiClient(credentials),
                client,
                vpnService,
                configRepository,
                bundleParser,
                SdkBootstrap.executorFor(options.getMode())
        );
        y.e_2 jsonMapper = ServiceLocator.getInstance().require(y.e_2.class);
        // Every client instance gets its own new single-thread executor for the profile store,
        // shut down by clear().
        sessionManager = new ProfileStoreImpl(
                jsonMapper,
                keyValueStorage,
                client.getName(),
                configRepository,
                profileExecutor,
                SdkBootstrap.executorFor(options.getMode())
        );

        DiagnosticReport stats =
                new DiagnosticReport.Builder()
                        .setType("ip")
                        .setSource(
                                DiagnosticSource.Factory.of("test"))
                        .setEntry(
                                DiagnosticEntry.Factory.of("test", "1")
                        )
                        .build();


        Logger.forTag("GSON").log(jsonMapper.C(stats));

        // The timeout controller is resolved with this client and its backend under the keys
        // "client" and "backend"; the same instance serves the request handler and the event
        // subscription below.
        Map<String, Object> params = new HashMap<>();
        params.put("client", client);
        params.put("backend", credentials);

        final TimeoutController timeouts = ServiceLocator.getInstance().requireWithParams(
                TimeoutController.class,
                params
        );
        final Scheduler scheduler = ServiceLocator.getInstance().require(Scheduler.class);
        TransportFactory chatFactory = new TransportFactory(
                jsonMapper,
                scheduler,
                client.getName()
        );
        serviceInfo = new RequestHandlerImpl(
                chatFactory,
                timeouts
        );

        // Tokens are stored under this client's name, and the facade gets the getToken method
        // reference, so it reads the stored token each time it asks rather than once here.
        AccessTokenStorage tokenStorage = new AccessTokenStorage(
                keyValueStorage,
                client.getName()
        );
        connectionObserver = CarrierConfig2.factory.create(
                credentials,
                jsonMapper,
                tokenStorage::getToken,
                keyValueStorage,
                client.getName(),
                userAgent,
                "4.9.0"
        );

        // Both type checks run for every event, and events of any other type are ignored.
        subscription = configRepository.addListener((e) -> {
            if (e instanceof StringParcel) {
                StringParcel stringParcelable = (StringParcel) e;
                // Only a StringParcel whose value equals this client's name sets the timeout to 0;
                // parcels naming other clients leave it as it is.
                if (stringParcelable.getValue().equals(client.getName())) {
                    timeouts.setTimeout(0L);
                }
            }
            if (e instanceof ServerStateEvent) {
                ServerStateEvent stateEvent = (ServerStateEvent) e;
                // The second value of the event carries the client it concerns, and events for any
                // other client name stop here.
                if (!stateEvent.getValues().second.getName().equals(client.getName())) {
                    return;
                }
                // The listener keeps this instance and uses its tunnel to resend settings.
                MainThread.post(new ReconnectListener(this, stateEvent));
            }
        });
    }

    @Override
    @NonNull
    public String getName() {
        return client.getName();
    }

    @NonNull
    @Override
    public RequestHandler getSettings() {
        return serviceInfo;
    }

    @NonNull
    @Override
    public CarrierConfigFacade getStatus() {
        return connectionObserver;
    }

    @Override
    public void clear() {
        // Cancelling first stops new bus events from reaching this client before its tunnel is
        // cleared.
        subscription.cancel();
        tunnel.clear();
        // shutdown lets queued profile tasks finish but rejects new ones, and the executor cannot
        // be restarted, so the profile store cannot take new work after clear().
        profileExecutor.shutdown();
    }

    @NonNull
    @Override
    public VpnServiceApi getSession() {
        return credentials;
    }

    @Override
    public void addListener(@NonNull ValueCallback<SdkInfo> callback){
        // Inside the task given to i.l_2.g, this reads the "device_id" entry from the map
        // DeviceIdFinder returns for this client's name and device source. When that entry is
        // null, the callback still gets an SdkInfo, with an empty id. If the lookup throws, the
        // callback is never called.
        i.l_2.g(() -> {
            String deviceId = (String) DeviceIdFinder.with(VpnSdk.getAppContext(), storage)
                    .find(null, getName(), client.getDeviceSource())
                    .get("device_id");
            SdkInfo deviceInfo = new SdkInfo("");
            if(deviceId != null){
                deviceInfo = new SdkInfo(deviceId);
            }
            callback.onValue(deviceInfo);
            return null;
        });
    }

    @NonNull
    @Override
    public ServerListCallbacks getMetrics() {
        return sessionManager;
    }

    @NonNull
    @Override
    public ServerCallbacks getEvents() {
        return tunnel;
    }
}
