/*
 * Sends each incoming Parcelable to every listener in the list. It logs the value on the calling
 * thread. It then submits one task to the given executor, and that task calls each listener in
 * turn.
 */
package unified.vpn.sdk;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import tasks.AsyncTask;

import java.util.List;
import java.util.concurrent.Executor;

public class ParcelableDispatcher extends ParcelableTypeHolder<Parcelable> {

    @NonNull
    public final List<ParcelableCallback> listeners;
    @NonNull
    public final Logger logger;
    @NonNull
    public final Executor executor;

    public ParcelableDispatcher(@NonNull List<ParcelableCallback> listeners,
                                @NonNull Logger logger,
                                @NonNull Executor executor) {
        super(Parcelable.class);
        this.listeners = listeners;
        this.logger = logger;
        this.executor = executor;
    }

    @Override
    public void onResult(@NonNull Parcelable in) {
        logger.debug("onVpnCall %s", in.toString());
        // Listeners run in list order inside a single task. The list is read when the task runs,
        // not when onResult is called.
        AsyncTask.call(() -> {
            for (ParcelableCallback listener : listeners) {
                listener.onResult(in);
            }
            return null;
        }, executor);
    }
}
