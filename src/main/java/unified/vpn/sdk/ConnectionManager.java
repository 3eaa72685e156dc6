/*
 * Starts and stops one connection session. createSession builds the session that startConnection
 * and connectSession later pass through u.a_2.f. startConnection replaces pendingTask on each
 * call. It then either reuses a given transport request's extras and payload, or reports the start
 * error through the CredentialsManager and TrackerException. Finally it chains runSession onto
 * that result, which starts the session with the config's attempt id. connectSession stops the
 * session with the last start event and the config's stats.
 */
package unified.vpn.sdk;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class ConnectionManager {

    @NonNull
    public final CredentialsManager tracker;

    @NonNull
    public final ErrorMapper2 eventLogger;

    @Nullable
    public ConnectionSession session;
    public ScheduledExecutorService executor;
    @NonNull
    public final ConnectionState2 config;

    /**
     * Replaced on every startConnection; its E token goes to the session start, and cancel and
     * cancelQuietly call w on whichever instance is current.
     */
    @NonNull
    public i.g_2 pendingTask;

    public ConnectionManager(@NonNull ConnectionState2 config,
                             @NonNull ScheduledExecutorService executor,
                             @NonNull CredentialsManager tracker,
                             @NonNull ErrorMapper2 eventLogger
    ) {
        this.pendingTask = new i.g_2();
        this.config = config;
        this.executor = executor;
        this.tracker = tracker;
        this.eventLogger = eventLogger;
    }

 

    public void cancel() {
        pendingTask.w();
    }

    

    //TODO: too many arguments. create a proper class instead
    @NonNull
    public i.l_2<ConnectionStartEvent> startConnection(@NonNull Bundle extras,
                                                       @NonNull String reason,
                                                       @NonNull i.l_2<TransportRequest> pendingTransportRequest,
                                                       @Nullable TransportRequest transportRequest
    ) {
        i.l_2<Exception> untrackedException;
        Bundle startupExtras;
        Map<String, String> transportPayload;

        // w is called on the previous pendingTask before a new one is made, so the token taken
        // below comes only from this call's task.
        pendingTask.w();
        pendingTask = new i.g_2();

        // A non-null transportRequest supplies its own extras and payload, and
        // pendingTransportRequest.E() is passed to i.l_2.D without going through the tracker.
        if (transportRequest != null) {
            startupExtras = transportRequest.extras;
            untrackedException = i.l_2.D(pendingTransportRequest.E());
            transportPayload = transportRequest.getPayload();
        } else {
            // case when we start new connection
            startupExtras = new Bundle();
            // A new connection gets a fresh startupExtras Bundle, which is passed both to
            // trackException and later to the session start.
            untrackedException = trackStartup(extras, pendingTransportRequest.E(), startupExtras);
            transportPayload = null;
        }
        // Token and session are read into locals before chaining, so the callback uses this call's
        // values even if the fields change later.
        i.e_2 pendingTaskToken = pendingTask.E();
        ConnectionSession currentSession = u.a_2.f(session);
        return untrackedException
                .u(task -> runSession(currentSession, reason, pendingTaskToken, startupExtras, transportPayload, task));
    }

    public final i.l_2 runSession(ConnectionSession session,
                                  String reason,
                                  i.e_2 token,
                                  Bundle extras,
                                  Map<String, String> transportPayload,
                                  i.l_2<Exception> it
    ) throws Exception {
        // it.F() from the preceding result is passed as the argument between extras and
        // transportPayload.
        return session.start(reason, config.getAttemptId(), token, extras, it.F(), transportPayload);
    }

    public void createSession(@NonNull VpnTransport transport,
                              @NonNull VpnEnvironment vpnEnvironment,
                              @NonNull ConnectionSession.Config sessionConfig
    ) {
        session = new ConnectionSession(transport, sessionConfig, vpnEnvironment, eventLogger, executor);
    }

    @NonNull
    public i.l_2<ConnectionEndEvent> connectSession(boolean permissionsGranted,
                                                    @Nullable ConnectionStartEvent lastEvent,
                                                    @NonNull String reason,
                                                    @Nullable Exception cancellationException
    ) {
        // Without permissions the session is not touched and the result is i.l_2.C of a bare
        // RuntimeException.
        if (!permissionsGranted) {
            return i.l_2.C(new RuntimeException());
        }
        // With no lastEvent the session is not stopped and i.l_2.D(null) is returned instead.
        return lastEvent != null ? u.a_2.f(session)
                .stop(lastEvent, reason, config.getStats(), cancellationException)
                : i.l_2.D(null);
    }

    @NonNull
    public final i.l_2<Exception> trackStartup(@NonNull Bundle connectionParams,
                                               @Nullable Exception startError,
                                               @NonNull Bundle startupExtras) {
        // tracker.reportException runs first, and its resulting task is then handed to
        // trackException together with startupExtras.
        return tracker.reportException(connectionParams, startError)
                .q(task -> trackException(startupExtras, task));
    }

    public static Exception trackException(Bundle bundle, i.l_2 task) throws Exception {
        // Casts task.F() to Exception, so a non-null value of another type throws
        // ClassCastException.
        return TrackerException.handleTrackingException((Exception) task.F(), bundle);
    }
    public void cancelQuietly() {
        try {
            // Same call as cancel, but any Throwable from w is swallowed.
            pendingTask.w();
        } catch (Throwable ignore) {
        }
    }

}
