package unified.vpn.sdk;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Analytics facade used to send track events.
 */
public class AnalyticsTracker {

    /**
     * Callback that discards the result bundle, for callers that do not need it.
     */
    @NonNull
    public static final ResultCallback NOOP_CALLBACK = AnalyticsTracker::ignoreBundle;
    /**
     * One tracker per name, shared process-wide; reads and writes happen under getInstance's class
     * lock.
     */
    @NonNull
    public static Map<String, AnalyticsTracker> instances = new HashMap<>();
    @NonNull
    public final String name;
    @NonNull
    public final Executor executor;
    @NonNull
    public final AnalyticsService service;

    public AnalyticsTracker(@NonNull String name, @NonNull AnalyticsService service, @NonNull Executor executor) {
        this.name = name;
        this.executor = executor;
        this.service = service;
    }

    /**
     * The first call for a name fixes its service and executor; later calls with that name return
     * the same tracker and ignore the service and executor they pass.
     */
    public static synchronized AnalyticsTracker getInstance(@NonNull String name,
                                                            @NonNull AnalyticsService service,
                                                            @NonNull Executor executor) {
        AnalyticsTracker analyticsTracker = instances.get(name);
        if (analyticsTracker == null) {
            analyticsTracker = new AnalyticsTracker(name, service, executor);
            instances.put(name, analyticsTracker);
        }
        return analyticsTracker;
    }

    public static void ignoreBundle(Bundle bundle) {

    }

    /**
     * Send an event with bundle properties and custom transport.
     *
     * @param name      Event name;
     * @param props     Event property bundle
     * @param transport String value of transport.
     * @param callback  Event result callback
     */
    public void sendEvent(@NonNull String name,
                          @NonNull Bundle props,
                          @NonNull String transport,
                          @NonNull ResultCallback callback) {


        // Props go in as one nested bundle, so their keys cannot clash with the name and transport
        // keys.
        Bundle data = new Bundle();
        data.putBundle("arg:event:props", props);
        data.putString("arg:event:name", name);
        data.putString("arg:event:transport", transport);

        // The reply bundle from the service is handed unchanged to callback.onResult.
        service.execute(256, data, new DaemonCallback.Stub() {
            @Override
            public void onEvent(@NonNull Bundle bundle) throws RemoteException {
                callback.onResult(bundle);
            }
        });
    }


    /**
     * Send an event with bundle properties and default transport.
     *
     * @param name     Event name;
     * @param props    Event property bundle
     * @param callback Event result callback
     */
    public void sendEventDefaultTransport(@NonNull String name,
                                          @NonNull Bundle props,
                                          @NonNull ResultCallback callback) {
        // Same as sendEvent with the transport set to "default".
        sendEvent(name,
                props,
                "default",
                callback);
    }

    /**
     * Send an event with map of props and custom transport.
     *
     * @param name      Event name;
     * @param props     Event property bundle
     * @param transport String value of transport.
     * @param callback  Event result callback
     */
    public void sendEventWithProps(@NonNull String name,
                                   @NonNull Map<String, String> props,
                                   @NonNull String transport,
                                   @NonNull ResultCallback callback) {

        // Each map entry is copied as a string; a null value is stored as a null string under its
        // key.
        Bundle propBundle = new Bundle();
        for (String key : props.keySet()) {
            propBundle.putString(key, props.get(key));
        }
        sendEvent(name,
                propBundle,
                transport,
                callback);
    }

    /**
     * Send an event with map of props and default transport.
     *
     * @param name     Event name;
     * @param props    Event property bundle
     * @param callback Event result callback
     */
    public void sendEventWithPropsDefaultTransport(@NonNull String name,
                                                   @NonNull Map<String, String> props,
                                                   @NonNull ResultCallback callback) {
        sendEventWithProps(name,
                props,
                "default",
                callback);
    }


    /**
     * Send an short event with empty bundle:
     * <p>  - empty props
     * <p>  - default transport
     *
     * @param name Event name;
     */
    public void sendEventNoProps(@NonNull String name, @NonNull ResultCallback callback) {
        // The bundle is newly created for each call, so the event carries no props.
        sendEventDefaultTransport(name, new Bundle(), callback);
    }


    public interface ResultCallback {
        void onResult(@NonNull Bundle result);
    }

}
