/*
 * Builds a VpnServiceApi. It pulls shared services from the ServiceLocator: storage, event bus,
 * profile store, service factory and the connectivity and network monitors. It makes config and
 * token stores scoped by the server info's account id and wires an HTTP API and a VpnRemoteApi
 * from them. It then returns a new VpnClient. Services fetched with require must be registered
 * before create is called.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class VpnClientFactory {

    @NonNull
    public static VpnServiceApi create(
            @NonNull Context context,
            @NonNull ServerInfo serverInfo,
            @NonNull String carrier,
            @NonNull String version,
            @NonNull ClientConfig clientConfig,
            @NonNull Executor workerExecutor) {

        KeyValueStorage prefs = ServiceLocator.getInstance().require(KeyValueStorage.class);
        BroadcastEventBus eventSender = ServiceLocator.getInstance().require(BroadcastEventBus.class);
        // Both stores share the same prefs but are scoped by the account id.
        ServerConfigStore configPrefs = new ServerConfigStore(prefs, serverInfo.getAccountId());
        AccessTokenStorage tokenStorage = new AccessTokenStorage(prefs, serverInfo.getAccountId());
        ProfileStore profileStore = ServiceLocator.getInstance().require(ProfileStore.class);
        ServiceFactory serviceFactory = ServiceLocator.getInstance().require(ServiceFactory.class);
        // Fetched with get instead of require, unlike the other services; the result goes to
        // ApiProvider as is.
        ResultCallback3 resultCallback = ServiceLocator.getInstance().get(ResultCallback3.class);
        ConnectivityMonitor connectivityMonitor = ServiceLocator.getInstance().require(ConnectivityMonitor.class);
        SettingsStore settingsStore = serviceFactory.create(context, serverInfo);


        ApiProvider apiProvider = new ApiProvider(context, clientConfig, resultCallback);
        HttpApi httpApi = apiProvider.getApi();
        // The carrier argument is passed to withLocale and version to withVersion.
        VpnRemoteApi remoteApi = new VpnRemoteApiBuilder()
                .withServerConfig(configPrefs)
                .withTokenStorage(tokenStorage)
                .withServerInfo(serverInfo)
                .withProfileStore(profileStore)
                .withContext(context)
                .withLocale(carrier)
                .withVersion(version)
                .withApi(httpApi)
                .withSettings(settingsStore)
                .withPartner(new PartnerCelpher(context))
                .withMonitor(connectivityMonitor)
                .build();
        NetworkMonitor networkMonitor = ServiceLocator.getInstance().require(NetworkMonitor.class);
        return new VpnClient(
                tokenStorage,
                remoteApi,
                prefs,
                serverInfo,
                networkMonitor,
                eventSender,
                settingsStore,
                connectivityMonitor,
                workerExecutor,
                Executors.newSingleThreadExecutor()
        );
    }

}
