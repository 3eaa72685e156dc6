/*
 * Builds the SDK's shared services for a Context and registers them by type in the ServiceLocator
 * singleton, so later code fetches them with require. initSdk runs in dependency order: resource
 * reader and preferences, the DependencyHolder, key-value storage, then schedulers, policies,
 * repositories, network, analytics, HTTP API and connection handling, each built from instances
 * made earlier. Optional classes named by the DependencyHolder are created through resolveService,
 * which yields null on any failure, and registerOrDefault is then given a built-in default.
 * executorFor maps a callback mode to an executor.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Registers all required service instances into the locator for the given Context.
 */
public class SdkBootstrap {
    /**
     * Background-priority request handed to VpnRequestHolder in initSdk.
     */
    @NonNull
    public static VpnRequest createScheduler(@NonNull Context context) {
        return new VpnRequest.Builder(context)
                .setPriority(VpnRequest.Builder.Priority.BACKGROUND)
                .setReconnectPolicy(new SingleThreadReconnectPolicy())
                .build();
    }

    /**
     * Initializes the SDK by registering all core services in the singleton ServiceLocator.
     *
     * @param context The application context.
     */
    public static void initSdk(@NonNull Context context) {
        ResourceReader reader = new ResourceReader(context);
        prefs.PreferenceStore store = SwitchableCredentialsSource.createPreferenceStore();

        DependencyHolder dependencyHolder =
                new DependencyBuilder(reader, store)
                .build();

        // Storage must exist before anything that persists through it: Scheduler, UrlHealthStore,
        // both profile DAOs, ProfileSettings and DefaultSessionStarter all take this instance.
        KeyValueStorage keyValueStorage = createStorage(context, dependencyHolder);
        ServiceLocator.getInstance().registerInstance(DependencyHolder.class, dependencyHolder);

        ServiceLocator.getInstance().registerInstance(
                ServerListProvider.class, new LastUsedSorter());

        // A configurer class named by the holder is created here; when it is missing or fails to
        // build, the null result leaves registerOrDefault with ResultCallback3.DEFAULT.
        ResultCallback3 resultCallback3 = resolveService(
                dependencyHolder.getOkHttpConfigurer());

        ServiceLocator.getInstance().registerOrDefault(ResultCallback3.class, resultCallback3,
                ResultCallback3.DEFAULT);

        Scheduler scheduler = new Scheduler(keyValueStorage);
        ServiceLocator.getInstance().registerInstance(Scheduler.class, scheduler);
        ServiceLocator.getInstance().registerInstance(prefs.PreferenceStore.class, store);

        BroadcastEventBus broadcastEventBus = new BroadcastEventBus(context);
        ServiceLocator.getInstance().registerInstance(BroadcastEventBus.class, broadcastEventBus);

        // One SessionPolicy, with its own single-thread executor, is shared by
        // TunnelSessionFactory, ConnectionMonitor, DefaultSessionStarter, TransportConfig and
        // ConnectionManager below.
        final SessionPolicy sessionPolicy = new SessionPolicy(
                Executors.newSingleThreadExecutor(), reader);

        final UrlHealthStore urlHealthStore = new UrlHealthStore(keyValueStorage);
        ServiceLocator.getInstance().registerInstance(UrlHealthStore.class, urlHealthStore);
        // The default factory takes urlHealthStore, store, scheduler, reader and sessionPolicy, so
        // all of them must be built before this call.
        ServiceLocator.getInstance().registerOrDefault(
                ServiceFactory.class,
                resolveService(dependencyHolder.getUrlRotator()),
                new TunnelSessionFactory(urlHealthStore, store, scheduler, reader, sessionPolicy)
        );
        ServiceLocator.getInstance().registerInstance(
                NetworkMonitor.class,
                new NetworkMonitor(Executors.newSingleThreadExecutor())
        );

        VpnRequestHolder vpnRequestHolder = new VpnRequestHolder(createScheduler(context));
        ServiceLocator.getInstance().registerInstance(VpnRequestHolder.class, vpnRequestHolder);

        ServiceLocator.getInstance().registerInstance(SessionPolicy.class, sessionPolicy);

        ServiceLocator.getInstance().registerInstance(ResourceReader.class, reader);
        ConfigProvider configProvider = new ConfigProvider(reader);
        ServiceLocator.getInstance().registerInstance(ConfigProvider.class, configProvider);

        final VpnSessionFactory vpnSessionFactory = VpnSessionFactory.DEFAULT;
        // The tunnel gets its own single-thread scheduled executor and is registered here, because
        // ConnectionManager later reads it back from the locator with require.
        final VpnTunnel vpnTunnel = vpnSessionFactory.create(context, Executors.newSingleThreadScheduledExecutor());
        ServiceLocator.getInstance().registerInstance(VpnTunnel.class, vpnTunnel);

        // Profiles come from two sources, preference-backed and resource-backed, merged into one
        // repository that ServerRepository reads together with the network status.
        List<CnlRepository> cnlRepositories = new ArrayList<>();
        cnlRepositories.add(new ProfileDao(store, keyValueStorage));
        cnlRepositories.add(new ResourceProfileDao(reader, keyValueStorage));
        CnlRepository combinedCnlRepo = new CombinedCnlRepository(cnlRepositories);

        NetworkStatusProvider networkStatusProvider = NetworkStatusProvider
                .create(context, broadcastEventBus, vpnTunnel);

        ServerRepository serverRepository = new ServerRepository(networkStatusProvider, combinedCnlRepo);
        ServiceLocator.getInstance().registerInstance(ServerRepository.class, serverRepository);

        FallbackPolicy fallbackPolicy = new FallbackPolicy(store);
        ServiceLocator.getInstance().registerInstance(FallbackPolicy.class, fallbackPolicy);
        ServiceLocator.getInstance().registerInstance(TransportFallbackHandler.class,
                new TransportFallbackHandler(fallbackPolicy));
        ServiceLocator.getInstance().registerInstance(CaptivePortalReconnectionHandler.class,
                new CaptivePortalReconnectionHandler(3));
        ServiceLocator.getInstance().registerInstance(SdkConfigRotatorExceptionHandler.class,
                new SdkConfigRotatorExceptionHandler(3));


        SdkApiFactory sdkApiFactory = new SdkApiFactory(
                context,
                new SystemServices(context),
                VpnSessionFactory.DEFAULT);
        ServiceLocator.getInstance().registerInstance(SdkApiFactory.class, sdkApiFactory);

        ProfileSettings profileSettings = new ProfileSettings(keyValueStorage);
        ProfileCache profileCache = new ProfileCache(context, profileSettings);

        ServiceConnector serviceConnector = new ServiceConnector(context, sdkApiFactory);
        ServiceLocator.getInstance().registerInstance(ServiceConnector.class, serviceConnector);
        ServiceLocator.getInstance().registerInstance(ProfileCache.class, profileCache);

        // Needs serviceConnector and vpnRequestHolder, so it must follow both.
        ConnectionMonitor connectionMonitor =
                new ConnectionMonitor(sessionPolicy, Executors.newSingleThreadExecutor(),
                        serviceConnector, vpnRequestHolder);
        ServiceLocator.getInstance().registerInstance(ConnectionMonitor.class, connectionMonitor);

        ServiceLocator.getInstance().registerFactory(SessionStarter.class,
                new DefaultSessionStarter(context, sessionPolicy, store, keyValueStorage,
                        broadcastEventBus));

        AnalyticsService analyticsService = new AnalyticsService(context);
        TrackerFactory trackerFactory = new TrackerFactory(context, analyticsService);
        ServiceLocator.getInstance().registerInstance(AnalyticsService.class, analyticsService);
        ServiceLocator.getInstance().registerInstance(TrackerFactory.class, trackerFactory);

        TransportConfig transportConfig = new TransportConfig(
                sessionPolicy,
                "raw",
                vpnRequestHolder,
                true
        );
        // The configurer registered above: the dependency holder's own, or the default.
        ApiProvider apiProvider = new ApiProvider(context, transportConfig,
                ServiceLocator.getInstance().require(ResultCallback3.class));
        ServiceLocator.getInstance().registerInstance(HttpApi.class, apiProvider.getApi());

        // The tunnel registration above must already exist, or require has nothing to return here.
        final VpnTunnel vpnTunnelInstance = ServiceLocator.getInstance().require(VpnTunnel.class);

        ConnectionManager connectionManager = new ConnectionManager(serverRepository,
                vpnTunnelInstance, broadcastEventBus, sessionPolicy, Executors.newSingleThreadExecutor());
        ServiceLocator.getInstance().registerInstance(ConnectionManager.class, connectionManager);

        // A notification class named by the holder is preferred; otherwise the
        // ConnectionEventHandler, also registered under its own type, is given as the
        // NotificationFactory default.
        NotificationFactory notificationFactory = resolveService(dependencyHolder.getNotificationDelegate());
        ConnectionEventHandler connectionEventHandler = new ConnectionEventHandler(connectionManager);
        ServiceLocator.getInstance().registerInstance(ConnectionEventHandler.class, connectionEventHandler);
        ServiceLocator.getInstance().registerOrDefault(NotificationFactory.class,
                notificationFactory,
                connectionEventHandler
        );

        // The lambda looks up the VpnSdk listener each time it is called rather than capturing it
        // now, so a listener set after initSdk is still seen.
        ServiceLocator.getInstance().registerInstance(
                SessionProviderAdapter.class,
                new SessionProviderAdapter(
                        () -> VpnSdk.getInstance().getListener())
        );
    }

    /**
     * Resolves an Executor for the given mode.
     * BACKGROUND uses the shared background executor, BINDER a new BinderExecutor,
     * any other mode the shared default executor.
     *
     * @param mode Execution mode.
     * @return An Executor configured for the given mode.
     */
    @NonNull
    public static Executor executorFor(@NonNull CallbackDispatch.Mode mode) {
        // BINDER builds a new BinderExecutor on every call, while the other modes return shared
        // static executors.
        switch (mode) {
            case BACKGROUND:
                return tasks.AsyncTask.BACKGROUND_EXECUTOR;
            case BINDER:
                return new BinderExecutor();
            default:
                return tasks.AsyncTask.DEFAULT_EXECUTOR;
        }
    }

    @NonNull
    public static KeyValueStorage createStorage(@NonNull Context context,
                                                 @NonNull DependencyHolder dependencyHolder) {
        // The default is built even when the holder names its own class; callers use whichever
        // storage registerOrDefault returns.
        DefaultKeyValueStorage defaultKeyValueStorage = new DefaultKeyValueStorage(context);
        return ServiceLocator.getInstance().registerOrDefault(
                KeyValueStorage.class,
                resolveService(dependencyHolder.getKeyValueStorage()),
                defaultKeyValueStorage);
    }


    /**
     * Creates the registered service, or returns null when none is given or creation fails.
     */
    @Nullable
    public static <T> T resolveService(@Nullable loader.ClassRegistry<T> registry) {
        // Null means no class was configured, and any Throwable from creation, errors included,
        // also becomes null, so callers cannot tell a missing class from a failed one.
        if (registry == null) {
            return null;
        }
        try {
            return loader.ProbeRegistry.getInstance().create(registry);
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Instantiates the registered class through its Context constructor, falling back to
     * the plain registry lookup; returns null when both fail.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> T resolveServiceWithContext(@NonNull Context context, @Nullable loader.ClassRegistry<T> registry) {
        if (registry == null) {
            return null;
        }
        try {
            // Looks up a public constructor taking a Context by class name; any failure there,
            // such as no such constructor, falls back to the registry's own creation, and a second
            // failure gives null.
            return (T) Class.forName(registry.getClassName()).getConstructor(Context.class).newInstance(context);
        } catch (Throwable e) {
            try {
                return loader.ProbeRegistry.getInstance().create(registry);
            } catch (Throwable throwable) {
                return null;
            }
        }
    }
}
