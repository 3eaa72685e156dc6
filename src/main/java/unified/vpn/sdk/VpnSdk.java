/*
 * Process-wide SDK entry point that wires shared services from ServiceLocator, registers listener
 * dispatchers with the service hub, and gives static access to the instance held by
 * SdkInitProvider. The constructor always sets up credentials, the dispatchers and a tracker
 * listener. It then adds an event pump and telemetry in the VPN process and IP and probe detection
 * in the main process, and it picks a controller last. buildPipeline chains four loader stages
 * that fill one StateSnapshot.Builder. The static setters forward to the instance's session policy
 * or controller, and setMode swaps the executor behind mainScheduler.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class VpnSdk {
    @NonNull
    public static final Logger LOG = Logger.forTag("UnifiedSDK");

    /**
     * Executor passed with the apply step of each of the loadGroup, loadProbe, loadNetwork and
     * loadBundle methods; being single-threaded, it runs those steps one at a time in submission
     * order.
     */
    @NonNull
    public static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Starts with i.l_2.k as its delegate. The same object goes to all three dispatchers, to
     * observeState and to sendPurchases, so one setMode call changes the delegate for all of them.
     */
    @NonNull
    public static final DelegatingExecutor mainScheduler =
            new DelegatingExecutor(i.l_2.k);

    @Nullable
    public EventListener vpnListener;

    @NonNull
    public final Context context;

    @NonNull
    public final SwitchableCredentialsSource credentials;

    @NonNull
    public final VpnController vpnController;

    @NonNull
    public final ServiceHub bridge;

    /**
     * Copy-on-write lists let dispatchers iterate while callers add or remove listeners without a
     * ConcurrentModificationException; each change copies the array.
     */
    @NonNull
    public final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();

    @NonNull
    public final List<ParcelableCallback> statusListeners = new CopyOnWriteArrayList<>();

    @NonNull
    public final List<TrafficListener> eventListeners = new CopyOnWriteArrayList<>();

    @NonNull
    public final SessionPolicy vpnService;

    public final y.e_2 jsonMapper;
    @NonNull
    public final BroadcastEventBus repository;


    public VpnSdk(@NonNull Context context){

        this.context = context;
        final KeyValueStorage keyValueStorage = ServiceLocator.getInstance().require(KeyValueStorage.class);
        vpnService = ServiceLocator.getInstance().require(SessionPolicy.class);

        bridge = ServiceLocator.getInstance().require(ServiceHub.class);
        repository = ServiceLocator.getInstance().require(BroadcastEventBus.class);
        jsonMapper = ServiceLocator.getInstance().require(y.e_2.class);
        final BundleParser bundleParser = ServiceLocator.getInstance().require(BundleParser.class);
        final CredentialsSourceFactory credentialsSourceFactory = ServiceLocator.getInstance().require(CredentialsSourceFactory.class);
        final CredentialsStore credentialsStore = ServiceLocator.getInstance().require(CredentialsStore.class);

        // The credentials source is built around this listener.
        RemoteFileListener file = createCredentialsBackend(context, keyValueStorage, jsonMapper);

        credentials = new SwitchableCredentialsSource(jsonMapper, keyValueStorage, vpnService,
                bundleParser,
                credentialsSourceFactory,
                credentialsStore,
                file);

        // Later ServiceLocator lookups for VpnCommandChannel receive this same credentials source.
        ServiceLocator.getInstance().registerInstance(
                VpnCommandChannel.class,
                credentials
        );

        CredentialsContentProvider.register(credentials);
        // The dispatchers get the live lists, not copies, so listeners added after construction
        // still receive events.
        bridge.registry.addCompositeListener(
                new CompositeVpnListener(listeners, repository, LOG, mainScheduler)
        );

        bridge.registry.addParcelableDispatcher(
                new ParcelableDispatcher(statusListeners, LOG, mainScheduler)
        );

        bridge.registry.addTrafficDispatcher(
                new TrafficListenerDispatcher(eventListeners,
                        repository,
                        LOG,
                        mainScheduler)
        );

        PumpConfig pumpConfig = ServiceLocator.getInstance().require(PumpConfig.class);
        TrackerFactory trackerFactory = ServiceLocator.getInstance().require(TrackerFactory.class);

        TrackerDelegateFactory trackerDelegateFactory = new TrackerDelegateFactory(context);
        // The tracker listener gets its own single-thread executor, separate from the shared
        // executor field.
        TrackerEventListener trackerEventListener = new TrackerEventListener(vpnService, repository,
                trackerFactory.getDefaultTracker(), trackerDelegateFactory, Executors.newSingleThreadExecutor());
        EventBus.DEFAULT.setListener(trackerEventListener);

        // The two process checks are independent ifs: a process matching both runs both blocks,
        // and one matching neither gets only the common setup and the controller.
        if(ProcessUtils.isVpnProcess(context)){
            createCredentialsBackend(
                    context,
                    keyValueStorage,
                    jsonMapper
            );

            startEventPump(context, pumpConfig);

            // The reporter is not stored here. It receives buildPipeline as a method reference, so
            // each invocation builds a fresh snapshot.
            new TelemetryReporter(
                    vpnService,
                    trackerDelegateFactory,
                    new DefaultIpResolver(),
                    trackerFactory.getTracker("internal"),
                    new MessageFormatter(keyValueStorage),
                    jsonMapper,
                    repository,
                    this::buildPipeline,
                    Executors.newSingleThreadScheduledExecutor()
            );

        }
        if (ProcessUtils.isMainProcess(context)) {

            HttpClient.Builder httpClientBuilder = new HttpClient.Builder();

            HttpClient httpClient = httpClientBuilder.build();

            httpClient.setConnectionSpec(new h1.k_2(
                    0,
                    1L,
                    TimeUnit.NANOSECONDS));


            IpDetector ipDetector = new IpDetector(httpClient);
            CachingIpDetector cachingIpDetector = new CachingIpDetector(ipDetector);

            SdkApiFactory sdkApiFactory = ServiceLocator.getInstance().require(SdkApiFactory.class);
            // loadCountry passes the bridge result through unchanged, while loadProbe maps the
            // bridge's probe through buildProbe.
            ProbeSource network = new ProbeSource() {
                @NonNull
                @Override
                public i.l_2<CountryInfo> loadCountry() {
                    return bridge.loadCountry();
                }

                @NonNull
                @Override
                public i.l_2<ProbeResult> loadProbe(){
                    return bridge.loadProbe().q(this::buildProbe);
                }

                // Returns null when the task holds no request. Otherwise it parses the request
                // bundle and reports protocol, country, server name and client name, with the
                // "probe_user" extra stored under "user", which may be null because HashMap
                // accepts null values.
                public final ProbeResult buildProbe(i.l_2 task) throws Exception {
                    TransportRequest request = (TransportRequest) task.F();
                    if(request != null) {
                        BundleParser parser = new BundleParser(SwitchableCredentialsSource.getInstance());
                        Bundle bundle = request.bundle;
                        ConnectionState state = parser.parse(bundle);
                        String serverName = extractServerName(parser, bundle);
                        Map<String,String> map = new HashMap<>();
                        map.put("user",(String)state.getSettings().getExtras().get("probe_user"));
                        return new ProbeResult(
                                        state.getSettings().getProtocol(),
                                        state.getSettings().getCountry(),
                                        serverName,
                                        state.getClient().getName(),
                                        map);
                    }
                    return null;
                }
            };

            SocketProtector2 protector = new SocketProtector2() {
                @Override
                public boolean protect(int s) {
                    return false;
                }

                @Override
                public boolean protect(@NonNull ParcelFileDescriptor s) {
                    return false;
                }
            };
            // The second RetryDelay argument is two minutes converted to seconds, 120.
            SessionFactory2 factory = new SessionFactory2(
                    new RetryDelay(
                            30L,
                            TimeUnit.MINUTES.toSeconds(2L)),
                    bridge.registry,
                    vpnService,
                    new ProbeChain(
                            new ProbeConfig(httpClient),
                            new DefaultNetworkProbeFactory().create(
                                    context,
                                    protector,
                                    sdkApiFactory.getOrCreateApi(Executors.newSingleThreadScheduledExecutor())),
                            network
                    ),
                    network,
                    cachingIpDetector,
                    Executors.newSingleThreadScheduledExecutor()
            );

            // The launcher is created and not stored.
            new ProbeLauncher(
                    factory,
                    repository,
                    network,
                    ipDetector
                    );
        }
        // Chosen last, after both process-specific blocks, and then attached to Logger.
        vpnController = createController(
                ServiceLocator.getInstance().require(DependencyHolder.class),
                jsonMapper,
                keyValueStorage
        );
        Logger.attach(vpnController);
    }

    @NonNull
    public static Context getAppContext() {
        VpnSdk sdkInit = getInstance();
        return u.a_2.f(sdkInit.context);
    }

    /**
     * Static synchronized, so calls lock on the VpnSdk class; the instance itself comes from
     * SdkInitProvider.
     */
    @NonNull
    public synchronized static VpnSdk getInstance() {
        return u.a_2.f(SdkInitProvider.instance);
    }

    /**
     * Goes through getInstance() rather than this instance, so the call reaches the session policy
     * of the provider-held instance whichever object it is called on.
     */
    public void connect(@NonNull String protocol, @NonNull ServerInfo serverInfo, @NonNull VpnConfig seviceOptions) {
        VpnSdk.getInstance().vpnService.connect(protocol, serverInfo, seviceOptions);
    }

    @NonNull
    public final String extractServerName(@NonNull BundleParser parser, @NonNull Bundle bundle) {
        // Keeps the last non-null server name in list order, so servers named "a", null and "b"
        // give "b". With no credentials or no named server, the result is the empty string.
        String serverName = "";
        VpnCredentials credentials = parser.parseCredentials(bundle);
        if (credentials != null) {
            for (ServerInfo2 serverInfo : credentials.getServers()) {
                if (serverInfo.getName() != null) {
                    serverName = serverInfo.getName();
                }
            }
        }
        return serverName;
    }

    @Nullable
    public EventListener getListener() {
        return vpnListener;
    }

    /**
     * Sets the country info only when the task holds a value and returns the same builder so the
     * next stage can keep filling it.
     */
    public static StateSnapshot.Builder applyConfig(
            StateSnapshot.Builder builder,
            @NonNull i.l_2 task) throws Exception {
        CountryInfo value = (CountryInfo) task.F();
        if (value != null) {
            builder.setCountryInfo(value);
        }
        return builder;
    }

    public void setListener(@Nullable EventListener vpnListener) {
        this.vpnListener = vpnListener;
    }

    /**
     * With a request, fills settings, token, server info, server name, country and credentials
     * from the parsed bundle. Without one, it sets empty settings, an empty token, an empty
     * country and null credentials, and it leaves server info and server name unchanged.
     */
    public final StateSnapshot.Builder applyProbe(StateSnapshot.Builder builder, i.l_2 task) throws Exception {
        final BundleParser parser = new BundleParser(jsonMapper);
        TransportRequest request = (TransportRequest) task.F();
        if(request !=null) {
            Bundle bundle = request.bundle;
            ConnectionState connectionState = parser.parse(bundle);
            VpnCredentials credentials = parser.parseCredentials(bundle);
            ServerInfo serverInfo = parser.parseServerInfo(bundle);

            builder.setSettings(connectionState.getSettings()).setToken(request.token);
            builder.setServerInfo(serverInfo)
                    .setServerName(serverInfo.getName())
                    .setCountry(connectionState.getSettings().getCountry())
                    .setCredentials(credentials);
        }else{
            builder.setSettings(ProfileSettings.empty()).setToken("");
            builder.setCountry("").setCredentials(null);
        }
        return builder;
    }

    public void disconnect(@NonNull String network) {
        VpnSdk.getInstance().vpnService.disconnect(network);
    }

    /**
     * A null status leaves the builder's status unchanged.
     */
    public static StateSnapshot.Builder applyState(StateSnapshot.Builder builder, @NonNull i.l_2 task) throws Exception {
        VpnStatus state = (VpnStatus) task.F();
        if (state != null) {
            builder.setStatus(state);
        }
        return builder;
    }

    /**
     * Reads the "extra:last:config" string; a null bundle or a missing key leaves the builder
     * unchanged.
     */
    public static StateSnapshot.Builder applyLastConfig(@NonNull StateSnapshot.Builder builder, @NonNull i.l_2 task) throws Exception {
        Bundle bundle = (Bundle) task.F();
        if (bundle != null) {
            String config = bundle.getString("extra:last:config");
            if (config != null) {
                builder.setLastConfig(config);
            }
        }
        return builder;
    }

    /**
     * Each load method starts one bridge request and runs its apply step with the shared
     * single-thread executor.
     */
    public final i.l_2<StateSnapshot.Builder> loadGroup(@NonNull StateSnapshot.Builder builder) {
        return bridge.loadCountry().s(
                task -> applyConfig(
                        builder,
                        task
                ),
                executor);
    }

    public final i.l_2<StateSnapshot.Builder> loadProbe(@NonNull StateSnapshot.Builder builder) {
        return bridge.loadProbe().s(
                l -> applyProbe(
                        builder,
                        l
                ),
                executor);
    }

    public final i.l_2<StateSnapshot.Builder> loadNetwork(@NonNull StateSnapshot.Builder builder) {
        return bridge.loadStatus().s(
                task -> applyState(builder, task),
                executor
        );
    }

    public final i.l_2<StateSnapshot.Builder> loadBundle(@NonNull StateSnapshot.Builder builder) {
        return bridge.loadWithArgs(1, Bundle.EMPTY).s(
                task -> applyLastConfig(builder, task),
                executor
        );
    }

    /**
     * Each stage method takes the builder the previous stage produced and starts the next load
     * with it.
     */
    public final i.l_2<StateSnapshot.Builder> loadGroupStage(@NonNull i.l_2 task) throws Exception {
        return loadGroup(
                u.a_2.f(
                        (StateSnapshot.Builder) task.F()
                )
        );
    }

    public final i.l_2<StateSnapshot.Builder> loadProbeStage(@NonNull i.l_2 task) throws Exception {
        return loadProbe(
                u.a_2.f(
                        (StateSnapshot.Builder) task.F()
                )
        );
    }

    public final i.l_2<StateSnapshot.Builder> loadNetworkStage(@NonNull i.l_2 task) throws Exception {
        return loadNetwork(
                u.a_2.f(
                        (StateSnapshot.Builder) task.F()
                )
        );
    }

    public final i.l_2<StateSnapshot.Builder> loadBundleStage(@NonNull i.l_2 task) throws Exception {
        return loadBundle(
                u.a_2.f(
                        (StateSnapshot.Builder) task.F()
                )
        );
    }

    // Collects status, probe, last config and country into one snapshot.
    @NonNull
    public i.l_2<StateSnapshot> buildPipeline() {
        // The u calls run in this order: status, probe, last config, then country. All four stages
        // fill the one builder created here, and a new builder on each call keeps separate
        // pipelines apart.
        return i.l_2
                .D(new StateSnapshot.Builder())
                .u(task -> loadNetworkStage(task))
                .u(task -> loadProbeStage(task))
                .u(task -> loadBundleStage(task))
                .u(task -> loadGroupStage(task))
                .q((task) -> buildState(task));
    }

    public void observeState(@NonNull ValueCallback<StateSnapshot> callbacks) {
        // The finished snapshot is delivered through CallbackAdapter on mainScheduler, so it
        // follows the current mode.
        buildPipeline().s(CallbackAdapter.adapt(callbacks), mainScheduler);
    }

    /**
     * Sends a StateChangedEvent only when the task holds a status, and returns null either way.
     */
    public static Object forwardState(
            StateForwarder stateForwarder,
            @NonNull i.l_2 task) throws Exception {
        VpnStatus state = (VpnStatus) task.F();
        if (state != null) {
            stateForwarder.dispatch(new StateChangedEvent(state));
        }
        return null;
    }

    public static StateSnapshot buildState(
            @NonNull i.l_2 task
    ) throws Exception {
        StateSnapshot.Builder builder = u.a_2.f(
                (StateSnapshot.Builder) task.F()
        );
        return builder.build();
    }

    /**
     * Completes the callback without looking at the task.
     */
    public static Object completeTask(
            @NonNull ConnectCallback callback, i.l_2 task) throws Exception {
        callback.complete();
        return null;
    }

    /**
     * Sends a ServiceEvent on the instance's bus; sendEvent chains it after its call.
     */
    public static Object sendKillSwitchEvent(@NonNull i.l_2 task
    ) throws Exception {
        getInstance().repository.send(new ServiceEvent());
        return null;
    }

    /**
     * Sends an EmptyParcelable on the instance's bus; subscribeEvents chains it after subscribing.
     */
    public static Object sendRecoveryEvent(
            @NonNull i.l_2 task
    ) throws Exception {
        getInstance().repository.send(new EmptyParcelable());
        return null;
    }

    public static void setDebugMode(boolean value) {
        getInstance().vpnService.setDebugMode(value);
    }

    /**
     * The spec is applied only when the controller is a LocalController and is ignored otherwise.
     */
    public static void setControllerSpec(
            @NonNull p.c_2<? extends LocalController.Option> spec) {
        VpnController controller = getInstance().vpnController;
        if (controller instanceof LocalController) {
            ((LocalController) controller).configure(spec);
        }
    }

    public static void setProtocol(int protocol) {
        getInstance().vpnController.setProtocol(protocol);
    }

    public static void setAutoConnect(boolean autoConnect) {
        getInstance().vpnService.setAutoConnect(autoConnect);
    }

    public static void setAllowedApps(@NonNull List<String> list) {
        getInstance().vpnService.setAllowedApps(list);
    }

    /**
     * The callback's complete() runs on mainScheduler after the purchase call.
     */
    public static void sendPurchases(@NonNull List<ProtocolSpec> protocolSpecs, final ConnectCallback callback) {
        getInstance().vpnService
                .sendPurchases(protocolSpecs)
                .s(
                        task -> completeTask(callback, task),
                        mainScheduler
                );
    }

    public static void subscribeEvents(@NonNull p.c_2<? extends BundleCallback> callback) {
        getInstance()
                .vpnService
                .subscribeEvents(callback)
                .q(
                        task -> sendRecoveryEvent(task)
                );
    }

    public static void sendEvent(@NonNull VpnEvent event) {
        getInstance().vpnService
                .sendEvent(event)
                .q(
                        task -> sendKillSwitchEvent(task)
                );
    }

    /**
     * Changes the delegate for every holder of mainScheduler at once, including dispatchers
     * registered in the constructor.
     */
    public static void setMode(@NonNull VpnConfig.Mode mode) {
        mainScheduler.setDelegate(SdkBootstrap.executorFor(mode));
    }

    @NonNull
    public final VpnController createController(
            @NonNull DependencyHolder holder,
            @NonNull y.e_2 jsonMapper,
           @NonNull KeyValueStorage storage) {

        // A controller resolved through the holder's logger takes priority, and the local
        // controller is the fallback. Both are wrapped, so the result is always a
        // ControllerWrapper.
        VpnController controller = SdkBootstrap.resolveService(holder.getLogger());
        if (controller != null) {
            return new ControllerWrapper(controller);
        }
        return new ControllerWrapper(new LocalController(jsonMapper, storage));
    }

    public final void startEventPump(@NonNull Context context, @NonNull PumpConfig pumpConfig) {
        NotificationFactory notificationFactory =
                ServiceLocator.getInstance().require(NotificationFactory.class);
        ClockProvider clockProvider = ServiceLocator.getInstance().require(ClockProvider.class);

        StateForwarder stateForwarder = new StateForwarder(
                context,
                repository,
                vpnService,
                notificationFactory,
                clockProvider,
                pumpConfig,
                Executors.newSingleThreadScheduledExecutor());
        // The current status is loaded once and handed to the forwarder as a StateChangedEvent
        // when it is present.
        bridge.loadStatus().q((task) -> forwardState(stateForwarder, task));
    }


    /**
     * Each call builds a new ProbeListProvider and RemoteFileListener, each with a new
     * single-thread executor of its own.
     */
    @NonNull
    public final RemoteFileListener createCredentialsBackend(@NonNull Context context, @NonNull KeyValueStorage storage, @NonNull y.e_2 preferenceStore) {
        Scheduler scheduler = ServiceLocator.getInstance().require(Scheduler.class);
        NetworkMonitor networkMonitor = ServiceLocator.getInstance().require(NetworkMonitor.class);
        ProbeListProvider probeProvider = new ProbeListProvider(
                storage,
                new RemoteFileDownloader(),
                networkMonitor,
                repository,
                Executors.newSingleThreadExecutor()
        );

        return new RemoteFileListener(
                preferenceStore,
                scheduler,
                storage,
                vpnService,
                probeProvider,
                Executors.newSingleThreadExecutor());
    }
}
