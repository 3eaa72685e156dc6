/*
 * Routes tracking events through named trackers and uploads stored events per tracker. The
 * constructor starts loading the tracker map and merges the result through onTrackersLoaded.
 * enqueueEvent runs dispatchEvent on the event executor, which enriches a copy of the event with
 * the tracker's collectors, forwards it to the caller's DaemonCallback and stores it.
 * scheduleUpload runs performUpload on the upload executor, which sends each tracker's stored
 * events through its transport and deletes the ones reported as sent.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class TrackerUploader {

    @NonNull
    public final Context context;

    @NonNull
    public final Executor executor;

    @NonNull
    public final EventStorage storage;

    @NonNull
    public final Executor eventExecutor;

    /**
     * Maps a tracker key to its Tracker; the keys are the ones given to enqueueEvent and used to
     * fetch and store events.
     */
    @NonNull
    public final Map<String, Tracker> trackers = new HashMap();

    @NonNull
    public static final Logger LOG = Logger.create("UCRService");

    public TrackerUploader(@NonNull Context context, @NonNull TrackerConfigLoader trackerConfigLoader, @NonNull EventStorage eventStorage, @NonNull Executor eventExecutor, @NonNull Executor uploadExecutor) {
        this.context = context;
        this.executor = uploadExecutor;
        this.storage = eventStorage;
        this.eventExecutor = eventExecutor;
        trackerConfigLoader.loadTrackersAsync().s(task -> onTrackersLoaded(task), eventExecutor);
    }

    public final Object onTrackersLoaded(i.l_2 asyncTask) throws Exception {
        // The value from F is cast to a map of tracker key to Tracker; null merges nothing, and
        // keys already present are replaced.
        Map map = (Map) asyncTask.F();
        if (map != null) {
            // Locked as performUpload locks, since both touch the plain HashMap.
            synchronized (this.trackers) {
                this.trackers.putAll(map);
            }
        }
        return null;
    }

    public final void performUpload() {
        LOG.debug("performUpload");
        synchronized (this.trackers) {
            Iterator<String> it = this.trackers.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                // Events are fetched and uploaded per key while the lock is held, so no tracker
                // can be added in the middle of the loop.
                uploadTracker(key, this.storage.getEvents(key));
            }
        }
    }

    /**
     * trackerKey selects the tracker and eventName is the name passed to addEvent. An unknown
     * tracker drops the event without storing it.
     */
    public final void dispatchEvent(Bundle bundle, String trackerKey, DaemonCallback daemonCallback, String eventName) {
        Tracker tracker;
        try {
            // Collectors write into this copy, so the caller's bundle keeps its own mappings.
            Bundle collected = new Bundle(bundle);
            tracker = this.trackers.get(trackerKey);
            if (tracker != null) {
                Iterator<InfoCollector> it = tracker.getCollectors().iterator();
                while (it.hasNext()) {
                    it.next().collect(this.context, collected);
                }
                // A RemoteException from the callback is only logged, and the event is still
                // stored.
                try {
                    daemonCallback.onEvent(collected);
                } catch (RemoteException e) {
                    LOG.warning(e);
                }
                this.storage.addEvent(eventName, collected, trackerKey);
            }
        } catch (Throwable error) {
            // Any other failure, from a collector or from storage, is logged, and the event is not
            // stored.
            LOG.error(error);
        }
    }

    public void scheduleUpload() {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                TrackerUploader.this.performUpload();
            }
        });
    }

    /**
     * Returns at once; the work runs later on eventExecutor, and failures inside dispatchEvent
     * never reach the caller.
     */
    public void enqueueEvent(@NonNull final String eventName, @NonNull final Bundle bundle, @NonNull final String trackerKey, @NonNull final DaemonCallback daemonCallback) {
        this.eventExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                TrackerUploader.this.dispatchEvent(bundle, trackerKey, daemonCallback, eventName);
            }
        });
    }

    public final void uploadTracker(@NonNull String trackerKey, @NonNull List<JsonEvent> list) {
        Tracker tracker;
        tracker = this.trackers.get(trackerKey);
        if (tracker == null) {
            return;
        }
        // Starts empty and is filled by the transport; removals happen only when upload returns
        // true, so on false every event stays stored for the next run, while sent ids [x, y] would
        // delete both.
        List<String> sentIds = new ArrayList<>();
        LOG.debug("Tracker upload: %s", trackerKey);
        // The transport fills the list with the ids of the events it sent
        if (tracker.getTransport().upload(sentIds, list)) {
            Iterator<String> it = sentIds.iterator();
            while (it.hasNext()) {
                this.storage.removeEvent(it.next());
            }
        }
    }
}
