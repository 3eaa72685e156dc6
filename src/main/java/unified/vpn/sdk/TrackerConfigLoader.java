/*
 * Loads tracker definitions from a raw resource and turns them into a map from setup key to
 * TrackerEntry. loadTrackersAsync first runs loadConfig on the executor, which reads the resource
 * named CONFIG_KEY and parses it with Gson into a Payload. It then runs extractTrackers on the
 * same executor, which gives an empty map when the parse produced null. createTrackers resolves,
 * for each setup entry, a TrackerFactory from its transport spec to build the RuleMatcher, and
 * resolves each collector spec to an InfoCollector. All of these go through the shared
 * TrackerDelegateLoader.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import com.google.gson.Gson;
import loader.ProbeException;
import loader.TrackerDelegateLoader;
import loader.TrackerDelegateSpec;
import tasks.AsyncTask;

public class TrackerConfigLoader {

    @NonNull
    public static final String CONFIG_KEY = "com.anchorfree.sdk.tracker.config";

    @NonNull
    public final Context context;
    @NonNull
    public final Gson parser;
    @NonNull
    public final ResourceReader storage;
    @NonNull
    public final TrackerDelegateLoader resolver;
    @NonNull
    public final Executor executor;

    public TrackerConfigLoader(@NonNull Context context,
                               @NonNull Gson parser,
                               @NonNull ResourceReader storage,
                               @NonNull TrackerDelegateLoader resolver,
                               @NonNull Executor executor) {
        this.context = context;
        this.parser = parser;
        this.storage = storage;
        this.resolver = resolver;
        this.executor = executor;
    }

    @NonNull
    public AsyncTask<Map<String, TrackerEntry>> loadTrackersAsync() {
        return AsyncTask
                .call(this::loadConfig, executor)
                .continueWith(this::extractTrackers, executor);
    }

    public final Payload loadConfig() throws Exception {
        String data = storage.readRawResourceByName(CONFIG_KEY);
        // Gson returns null for null or empty input, which extractTrackers turns into an empty
        // map.
        return parser.fromJson(data, Payload.class);
    }

    public final Map extractTrackers(AsyncTask<Payload> task) throws Exception {
        Payload configWrapper = task.getResult();
        if (configWrapper != null) {
            return createTrackers(configWrapper);
        }
        return Collections.emptyMap();
    }

    @NonNull
    public Map<String, TrackerEntry> createTrackers(@NonNull Payload payload) throws ProbeException {
        Map<String, TrackerEntry> trackers = new HashMap<>();
        for (CollectorSetup setup : payload.getData()) {
            List<InfoCollector> collectors = new ArrayList<>();
            // The casts throw ClassCastException if the loader yields other types; a
            // ProbeException from load propagates out of createTrackers and stops the loop.
            RuleMatcher ruleMatcher = ((TrackerFactory) resolver.load(setup.getTransport())).create(context, ServiceLocator.getInstance(), setup.getKey());
            for (TrackerDelegateSpec collector : setup.getCollectors()) {
                InfoCollector delegate = (InfoCollector) resolver.load(collector);
                collectors.add(delegate);
            }
            // With duplicate setup keys, HashMap.put lets the later setup replace the earlier
            // entry.
            trackers.put(setup.getKey(), new TrackerEntry(ruleMatcher, collectors));
        }
        return trackers;
    }

}
