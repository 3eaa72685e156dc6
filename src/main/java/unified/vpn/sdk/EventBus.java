/*
 * Routes each EventMessage to one replaceable Listener. Until setListener is called, events go to
 * handleEvent, which does nothing, so dispatch always has a listener to call.
 */
package unified.vpn.sdk;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.util.objects.ObjectUtils;

public class EventBus {

    @NonNull
    public final static  EventBus DEFAULT = new EventBus();

    @NonNull
    public Listener listener;

    public EventBus() {
        this.listener = EventBus::handleEvent;
    }

    public static void handleEvent(String event, Bundle bundle) {

    }

    public void setListener(@NonNull Listener eventListener) {
        this.listener = eventListener;
    }

    public void dispatch(@NonNull EventMessage eventMessage) {
        // The event name must be non-null here, while the bundle is passed on exactly as the
        // message returns it.
        listener.onEvent(ObjectUtils.requireNonNull(eventMessage.getEventName()), eventMessage.getBundle());
    }

    public interface Listener {
        void onEvent(@NonNull String eventName, @NonNull Bundle bundle);
    }
}
