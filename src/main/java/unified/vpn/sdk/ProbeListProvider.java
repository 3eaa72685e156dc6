/*
 * Supplies the probe tasks to run for a profile id. It returns two ProbeTask instances, one built
 * from a "bpl" request and one from a "cnl" request. Both share the downloader, executor and
 * network monitor passed to the constructor, and both read from the same key-value storage.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class ProbeListProvider implements RemoteFileListener.ProfileResolver {

    @NonNull
    public final NetworkMonitor networkMonitor;

    @NonNull
    public final RemoteFileDownloader transportSettings;

    @NonNull
    public final KeyValueStorage configStore;

    @NonNull
    public final BroadcastEventBus probeConfig;

    @NonNull
    public final Executor executor;

    public ProbeListProvider(@NonNull KeyValueStorage configStore,
                             @NonNull RemoteFileDownloader transportSettings,
                             @NonNull NetworkMonitor networkMonitor,
                             @NonNull BroadcastEventBus probeConfig,
                             @NonNull Executor executor) {
        this.configStore = configStore;
        this.transportSettings = transportSettings;
        this.networkMonitor = networkMonitor;
        this.probeConfig = probeConfig;
        this.executor = executor;
    }

    @NonNull
    @Override
    public List<ProbeTask> findHandlers(@NonNull String profileId) {
        // Each call builds a new list, with the "bpl" task always before the "cnl" task.
        List<ProbeTask> list = new ArrayList<>();
        // Only the "bpl" request receives the event bus; the "cnl" request uses the constructor
        // without it.
        list.add(new ProbeTask(
                new ProbeRequest(
                        configStore,
                        profileId,
                        "bpl",
                        probeConfig
                ), transportSettings, executor, networkMonitor
        ));

        list.add(new ProbeTask(
                new ProbeRequest(
                        configStore,
                        profileId,
                        "cnl"
                ), transportSettings, executor, networkMonitor
        ));

        return list;
    }
}
