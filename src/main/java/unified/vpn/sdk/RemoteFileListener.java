/*
 * Loads the server list from the session policy, then builds a transport config builder for each
 * server and runs every probe task the resolver returns for that server's name. All probe tasks
 * are started together, and the returned task completes once all of them finish, with the result
 * reduced to Void. When the list is null or empty, the task completes at once with null.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

import app.util.objects.ObjectUtils;
import prefs.PreferenceStore;
import tasks.AsyncTask;

public class RemoteFileListener {
    @NonNull
    public static final String CNL_CHANNEL = "cnl";
    @NonNull
    public static final String BPL_CHANNEL = "bpl";

    public static final @NonNull Logger LOG = Logger.create("RemoteFileListener");

    @NonNull
    public final Scheduler settings;

    @NonNull
    public final ProfileResolver resolver;
    @NonNull
    public final Executor executor;

    @NonNull
    public KeyValueStorage storage;

    @NonNull
    public final PreferenceStore service;

    @NonNull
    public final SessionPolicy configProvider;

    public RemoteFileListener(@NonNull PreferenceStore service,
                              @NonNull Scheduler settings,
                              @NonNull KeyValueStorage storage,
                              @NonNull SessionPolicy configProvider,
                              @NonNull ProfileResolver resolver,
                              @NonNull Executor executor) {
        this.service = service;
        this.settings = settings;
        this.resolver = resolver;
        this.executor = executor;
        this.configProvider = configProvider;
        LOG.debug("create");

        this.storage = storage;
    }

    @NonNull
    public AsyncTask<Void> loadRemoteFiles(@Nullable CallbackData restart,
                                           @NonNull VpnCredentials credentials) {
        // Servers are loaded first; probing starts only in the continuation, once the load task
        // has finished.
        return configProvider.loadServers()
                .continueWithTask(task -> processFiles(credentials, task));
    }

    public final AsyncTask<Void> processFiles(VpnCredentials credentials, AsyncTask<List<ServerInfo>> task) throws Exception {
        List<ServerInfo> serverInfo = task.getResult();

        if (serverInfo != null && serverInfo.size() > 0) {
            List<AsyncTask<Void>> tasks = new LinkedList<>();
            for (ServerInfo info : serverInfo) {

                // A new TransportFactory is made for each server and keyed by its name, so servers
                // do not share builders.
                TransportFactory transportFactory = new TransportFactory(
                        service,
                        settings,
                        info.getName()
                );

                TransportConfig.TransportBuilder transport = transportFactory.createBuilder();

                // A server whose name has no handlers adds no tasks. If no server yields any
                // handlers, the task list stays empty.
                List<ProbeTask> serviceList = resolver.findHandlers(info.getName());

                for (ProbeTask probeTask : serviceList) {
                    tasks.add(probeTask.execute(transport, credentials));
                }
            }
            // whenAll combines every probe task, and discardResult maps the combined task to a
            // Void result.
            return ObjectUtils.requireNonNull(AsyncTask.whenAll(tasks))
                    .continueWith(RemoteFileListener::discardResult);
        }

        return AsyncTask.forResult(null);
    }

    public static Void discardResult(AsyncTask<Void> voidAsyncTask) throws Exception {
        return null;
    }

    /**
     * Maps a server name to the probe tasks to run for it. The result is iterated directly, so it
     * must be a list, possibly empty, and not null.
     */
    public interface ProfileResolver {
        @NonNull
        List<ProbeTask> findHandlers(@NonNull String fileName);
    }
}
