/*
 * Persists the server list of NetworkConfig entries under a single storageKey through ProfileDao,
 * serving read, write and clear requests. Store work is passed to i.l_2 together with ioExecutor.
 * The caller's callback is wrapped by CallbackAdapter and passed with callbackExecutor. Writes and
 * clears are chained to notifyChanged, which sends a ServiceEvent on the event bus.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.Executor;

public class ProfileStoreImpl implements ServerListCallbacks {

    @NonNull
    public final ProfileDao store;
    @NonNull public final String storageKey;
    public final BroadcastEventBus eventBus;
    @NonNull public final Executor callbackExecutor;
    @NonNull public final Executor ioExecutor;

    public ProfileStoreImpl(@NonNull y.e_2 preferenceStore,
                            @NonNull KeyValueStorage sharedPreferences,
                            @NonNull String storageKey,
                            @NonNull BroadcastEventBus eventBus,
                            @NonNull Executor ioExecutor,
                            @NonNull Executor callbackExecutor) {
        this.storageKey = storageKey;
        this.eventBus = eventBus;
        this.callbackExecutor = callbackExecutor;
        this.ioExecutor = ioExecutor;
        // Both storages are handed to ProfileDao; this class only ever addresses them through
        // storageKey.
        store = new ProfileDao(preferenceStore, sharedPreferences);
    }

    @Override
    public void requestServers(@NonNull ValueCallback<List<NetworkConfig>> callback) {
        i.l_2
                .e(this::readProfiles, ioExecutor)
                .s(
                        CallbackAdapter.forValueCallback(callback),
                        callbackExecutor
                );
    }

    @Override
    public void sendServers(@NonNull List<NetworkConfig> servers, @NonNull ConnectCallback callback) {
        i.l_2<Object> writeTask = i.l_2
                .e(() -> writeProfiles(servers), ioExecutor);

        // publishAfterWrite is chained onto the write through q, which places the change event
        // after the store update in the chain.
        i.l_2<Boolean> readTask = writeTask
                .q(this::publishAfterWrite);

        readTask.s(CallbackAdapter.forConnectCallback(callback), callbackExecutor);
    }

    @Override
    public void sendServersDone(@NonNull ConnectCallback callback) {
        i.l_2
                .e(this::clearStore, ioExecutor)
                .q(this::publishAfterClear)
                .s(
                        CallbackAdapter.forConnectCallback(callback),
                        callbackExecutor
                );
    }

    /**
     * The Object return type carries no data; null is returned once the key has been cleared.
     */
    public final Object clearStore() throws Exception {
        store.clear(storageKey);
        return null;
    }

    /**
     * Ignores its argument and reports true after sending the event, exactly as publishAfterWrite
     * does.
     */
    public final Boolean publishAfterClear(i.l_2<Object> asyncTask) throws Exception {
        return notifyChanged();
    }

    public final List<NetworkConfig> readProfiles() throws Exception {
        return store.read(storageKey);
    }

    public final Object writeProfiles(List<NetworkConfig> servers) throws Exception {
        store.write(storageKey, servers);
        return null;
    }

    public final Boolean publishAfterWrite(i.l_2<Object> task) throws Exception {
        return notifyChanged();
    }

    /**
     * Sends one ServiceEvent per call and always returns true, so both publish steps yield
     * Boolean.TRUE.
     */
    public final boolean notifyChanged() {
        eventBus.send(new ServiceEvent());
        return true;
    }
}
