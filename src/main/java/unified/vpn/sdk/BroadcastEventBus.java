package unified.vpn.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers Parcelable events to every registered ResultListener through a broadcast whose action
 * is tied to the package. Each instance registers its own receiver in the constructor.
 */
public class BroadcastEventBus {

    /**
     * Inner extra key
     */
    @NonNull
    public static final String EXTRA_KEY = "extra:object";

    @NonNull public final Context context;
    public final List<ResultListener> listeners;

    /**
     * Creates and initializes a {@link BroadcastEventBus} instance
     * @param context the context to get package name
     */
    public BroadcastEventBus(@NonNull Context context) {
        this.context = context;
        this.listeners = new ArrayList<>();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(actionFor(context));
        // Only broadcasts whose action equals actionFor(context) reach this receiver.
        ReceiverRegistrar.registerReceiver(context, new ActionReceiver(), intentFilter, true);
    }

    /**
     * Get event bus action for specified context
     * @param context the context, that should not be null
     * @return the action name for the context's package
     */
    @NonNull
    public final String actionFor(@NonNull final Context context) {
        // For package "pkg" the action is "pkg.events.actions". send and the receiver's filter
        // must produce the same string.
        return context.getPackageName() + ".events.actions";
    }

    /**
     * Send an event to the bus
     * @param parcelable the parcelable event
     */
    public void send(@NonNull final Parcelable parcelable) {
        final Intent intent = new Intent(actionFor(context));
        intent.putExtra(EXTRA_KEY, parcelable);
        context.sendBroadcast(intent);
    }

    /**
     * The list keeps duplicates. Adding one listener twice delivers each event twice, and each
     * removal drops one occurrence. Cancelling a Subscription twice is harmless.
     */
    @NonNull
    public Subscription addListener(@NonNull final ResultListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }

        return () -> onListenerCancelled(listener);
    }

    private void onListenerCancelled(ResultListener listener) {
        removeListener(listener);
    }

    /**
     * Remove {@link ResultListener} from bus
     * @param listener the listener to be removed
     */
    public void removeListener(@NonNull final ResultListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            i.l_2.g(() -> {
                synchronized (listeners) {
                    // The value is null when the broadcast has no EXTRA_KEY extra. Listeners run
                    // while the list lock is held, so onResult must not add or remove listeners,
                    // because the loop walks this same ArrayList.
                    Parcelable object = intent.getParcelableExtra(EXTRA_KEY);
                    for (ResultListener resultListener : listeners) {
                        resultListener.onResult(object);
                    }
                }
                return null;
            });
        }
    }

    /**
     * Handle to cancel a listener subscription
     */
    public interface Subscription {
        void cancel();
    }
}
