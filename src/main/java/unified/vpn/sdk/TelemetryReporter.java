/*
 * Turns connection events from a broadcast bus into analytics. Each connection attempt event
 * becomes a start_vpn event, and reaching CONNECTED schedules a node_ping report two seconds
 * later. Both paths look up the latest ConnectEvent through ConnectionInfoSupplier and send
 * through AnalyticsTracker with extras holding the formatted event. The callback they pass along
 * hands a bundle to an optional delegate. That delegate is built on the scheduler from the session
 * policy's tracker registry, once at construction and again whenever an EmptyParcelable arrives.
 * ConnectionPolicy decides whether a node ping goes out and is marked once it has.
 */
package unified.vpn.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import prefs.PreferenceStore;
import registry.ClassRegistry;
import tasks.AsyncTask;

import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 *  Basic logic for receiving events from the service and passing them to different places
 */
public class TelemetryReporter implements ResultListener {

    /**
     * Passed as the source argument of every sendEvent call here.
     */
    @NonNull
    public static final String INTERNAL_SOURCE = "internal";

    @NonNull
    public final PreferenceStore formatter;

    public final SessionPolicy appState;

    @NonNull
    public final ConnectionInfoSupplier connectionInfoSupplier;

    /**
     * Provides the latest connect event.
     */
    public interface ConnectionInfoSupplier {

        @NonNull
        AsyncTask<ConnectEvent> get();
    }

    @NonNull
    public final AnalyticsTracker eventBus;

    @NonNull
    public final ScheduledExecutorService scheduler;

    @NonNull
    public final ConnectionPolicy connectionPolicy;

    @NonNull
    public final IpResolver ipResolver;

    @NonNull
    public static final Logger LOG = Logger.create("Telemetry");

    /**
     * Read and written under this reporter's monitor. It stays null until connectDelegate runs,
     * and deliveries made before then are dropped.
     */
    @Nullable
    public volatile BundleCallback delegate;

    public final TrackerDelegateFactory storage;

    @SuppressWarnings("ParameterNumber")
    public TelemetryReporter(@NonNull SessionPolicy appState, @NonNull TrackerDelegateFactory storage, @NonNull IpResolver ipResolver, @NonNull AnalyticsTracker eventBus,
                             @NonNull ConnectionPolicy connectionPolicy,
                             @NonNull PreferenceStore formatter, @NonNull BroadcastEventBus busEvent, @NonNull ConnectionInfoSupplier connectionInfoSupplier,
                             @NonNull ScheduledExecutorService scheduler) {
        this.appState = appState;
        this.storage = storage;
        this.ipResolver = ipResolver;
        this.eventBus = eventBus;
        this.connectionPolicy = connectionPolicy;
        this.formatter = formatter;
        this.connectionInfoSupplier = connectionInfoSupplier;
        this.scheduler = scheduler;
        // Registration happens in the constructor, so onResult can be invoked by the bus while the
        // delegate is still null.
        busEvent.addListener(this);
        subscribeToEvents();
    }

    /**
     * Holds the pending node-ping task. A new one is scheduled only when none exists or the last
     * one is done, so several CONNECTED states within two seconds produce a single report.
     */
    @Nullable
    public ScheduledFuture<?> scheduledPing;

    @Nullable
    public final String getServerId(@Nullable VpnCredentials config) {
        // Returns the user country from the credentials, or "" when the credentials are null.
        return config == null ? "" : config.getUserCountry();
    }

    @Nullable
    public final String getNodeName(@Nullable VpnCredentials conf) {
        // Falls back to IpUtils.getDefaultIp when the credentials are null or carry an empty
        // client IP.
        String clientIP = conf == null ? "" : conf.getClientIp();
        if (TextUtils.isEmpty(clientIP)) {
            clientIP = IpUtils.getDefaultIp();
        }
        return clientIP;
    }

    @Nullable
    public final String getFirstTrackerValue(@Nullable VpnCredentials conf) {
        if (conf != null) {
            // Takes the name of the first server in the credentials, and missing credentials or an
            // empty server list give "".
            Iterator<ServerInfo2> trackers = conf.getServers().iterator();
            if (trackers.hasNext()) {
                return trackers.next().getName();
            }
        }
        return "";
    }

    @NonNull
    public final String chooseNonEmpty(@NonNull String a, @NonNull String b) {
        // Returns the first non-empty argument, with null also counting as empty: ("", "b") gives
        // "b", and ("", "") gives "".
        if (!TextUtils.isEmpty(a)) {
            return a;
        }
        if (!TextUtils.isEmpty(b)) {
            return b;
        }
        return "";
    }

    @NonNull
    public final String resolveCountry(@NonNull ConnectionInfo2 connectionInfo,
                                  @Nullable VpnCredentials conf) {
        // Prefers the first IP of the first connection, then the address of the first credentials
        // server, then "". For example, no connections and servers [s1, s2] give the address of
        // s1.
        Iterator<ConnectionInfo> connectionInfoArray = connectionInfo.getConnections().iterator();
        if (connectionInfoArray.hasNext()) {
            return connectionInfoArray.next().getFirstIp();
        }

        if (conf != null) {
            Iterator<ServerInfo2> arr = conf.getServers().iterator();
            if (arr.hasNext()) {
                return arr.next().getAddress();
            }
        }

        return "";
    }

    /**
     * Sends the start_vpn event.
     *
     * @param attemptTime start event
     */
    public final void dispatchStartEvent(@NonNull StartVpnEvent attemptTime) {
        Bundle extras = new Bundle();
        extras.putString("internal_extra_action", "start_vpn");
        String formatted = formatter.format(attemptTime);
        extras.putString("internal_extra_data", formatted);
        // The action and the formatted event travel in the extras. The callback passes the bundle
        // it receives to the delegate under "start_vpn".
        eventBus.sendEvent("start_vpn", extras, INTERNAL_SOURCE, this::onStartVpn);
    }

    public final void onStartVpn(Bundle bundle) {
        dispatchToDelegate("start_vpn", bundle);
    }

    public final void dispatchNodePing(@NonNull String connectionTime, @Nullable String connectEvent, @NonNull NodePingEvent ci) {
        Bundle extras = new Bundle();
        extras.putString("internal_extra_action", "node_ping");
        String formatted = formatter.format(ci);
        extras.putString("internal_extra_data", formatted);
        // Sends under the name "perf", and the policy is marked right after sending, not inside
        // the callback.
        eventBus.sendEvent("perf", extras, INTERNAL_SOURCE, (bundle) -> onNodePing(ci, bundle));
        connectionPolicy.markReported(connectionTime, connectEvent);
    }

    public final void onNodePing(NodePingEvent nodePingEvent, Bundle bundle) {
        // Ignores the bundle handed to the callback and delivers the event's own bundle to the
        // delegate instead.
        dispatchToDelegate("node_ping", nodePingEvent.toBundle());
    }

    private void dispatchToDelegate(@NonNull String key, @NonNull Bundle value) {
        BundleCallback trackerDelegate;
        // Copies the field under the same lock that connectDelegate uses, then delivers outside
        // the lock so that a slow delegate does not block its replacement.
        synchronized (this) {
            trackerDelegate = delegate;
        }
        if (trackerDelegate != null) {
            LOG.debug("Has delegate. Insert");
            trackerDelegate.deliver(key, value);
        } else {
            LOG.debug("No tracking delegate. Skip");
        }
    }

    private void subscribeToEvents() {
        // Runs connectDelegate on the scheduler once the policy's tracker-delegate task completes.
        // onResult calls this again on EmptyParcelable to rebuild the delegate.
        appState.getTrackerDelegate()
                .continueOn(this::connectDelegate, scheduler);

    }

    public void scheduleNodePing(@NonNull String connectionId,
                                 @NonNull String serverCountry,
                                 @NonNull String trafficToken,
                                 @NonNull String trafficSource,
                                 @Nullable VpnCredentials vpnCredentials,
                                 @NonNull ConnectionInfo2 connectionInfo2,
                                 @NonNull ServerInfo credentialsSecret) {
        if (scheduledPing == null || scheduledPing.isDone()) {
            // The arguments of a call that finds a ping still pending are dropped. reportNodePing
            // receives connectionId as its connectionTime and serverCountry as its connectEvent
            // parameter.
            scheduledPing = scheduler.schedule(() -> reportNodePing(connectionInfo2,
                    vpnCredentials,
                    trafficToken,
                    trafficSource,
                    connectionId,
                    serverCountry,
                    credentialsSecret), 2L, TimeUnit.SECONDS);
        }
    }

    public final Object connectDelegate(AsyncTask a) throws Exception {
        synchronized (this) {
            // Casts the task result to ClassRegistry and builds the delegate from it, so a result
            // of another type throws a ClassCastException here.
            delegate = storage.create((ClassRegistry) a.getResult());
        }
        return null;
    }

    /**
     * Receive broadcast events here
     *
     * @param result broadcast event
     */
    @Override
    public void onResult(@NonNull Object result) {
        // Dispatches on the type of the result, and results of any other type are ignored.
        if (result instanceof StateEvent) {
            onStateChanged((StateEvent) result);
        } else if (result instanceof ConnectionAttemptEvent) {
            onConnectionAttempt((ConnectionAttemptEvent) result);
        } else if (result instanceof EmptyParcelable) {
            subscribeToEvents();
        }
    }

    /**
     * Reports connection attempt
     *
     * @param attemptId connection attempt event
     */
    public final void onConnectionAttempt(@NonNull final ConnectionAttemptEvent attemptId) {

        // Work continues after the supplier's task finishes, and nothing is sent if that task
        // yields no event.
        connectionInfoSupplier.get()
                .continueWith((a) -> onConnectAttempt(attemptId, a));
    }

    public final Object onConnectAttempt(ConnectionAttemptEvent attemptId, AsyncTask<ConnectEvent> a) throws Exception {
        ConnectEvent event = a.getResult();
        if (event != null) {
            // Hands the building of the event to the scheduler.
            runConnectAsync(event, attemptId.getException(), scheduler);
        }
        return null;
    }

    public void runConnectAsync(@NonNull ConnectEvent connectEvent, @NonNull TrackerException trackerException, @NonNull Executor executor) {

        AsyncTask.call(() -> buildConnectEvent(connectEvent, trackerException), executor);
    }

    public final Object buildConnectEvent(ConnectEvent connectEvent, TrackerException exception) throws Exception {
        String serverCountry = resolveCountry(connectEvent.getConnectionInfo(), connectEvent.getCredentials());
        VpnCredentials vpnCredentials = connectEvent.getCredentials();

        // Progress 100 and error code 0 are fixed, and both error fields get the exception's
        // tracker name. The server field is the address from resolveCountry, and reason, details,
        // network and comment are empty.
        dispatchStartEvent(new StartVpnEvent.Builder()
                .setServerInfo(connectEvent.getServerInfo())
                .setProgress(100)
                .setClientIp(vpnCredentials == null ? "" : vpnCredentials.getClientIp())
                .setToken(connectEvent.getStartParams()
                        .getToken())
                .setServer(serverCountry)
                .setReason("")
                .setDetails("")
                .setNetwork("")
                .setComment("")
                .setTransport(connectEvent.getConnectionInfo()
                        .getTransport())
                .setError(exception.toTrackerName())
                .setErrorCode(0)
                .setErrorName(exception.toTrackerName())
                .build());

        return null;
    }

    public final void onStateChanged(@NonNull final StateEvent stateEvent) {
        // Only the CONNECTED state triggers a ping, and all other states are ignored.
        if (VpnStatus.CONNECTED == stateEvent.getState()) {
            connectionInfoSupplier.get()
                    .continueWith((a) -> onConnectedPing(a));
        }
    }

    public final Object onConnectedPing(AsyncTask<ConnectEvent> t) throws Exception {
        ConnectEvent s = t.getResult();
        if (s != null) {
            scheduleNodePing(
                    s.getConnectionInfo().getConnectionId(),
                    s.getConnectionInfo().getServerCountry(),
                    s.getStartParams().getToken(),
                    s.getStartParams().getSource(),
                    s.getCredentials(),
                    s.getConnectionInfo(),
                    s.getServerInfo());
        }
        return null;
    }

    @SuppressWarnings("ParameterNumber")
    public final void reportNodePing(@NonNull ConnectionInfo2 connectionInfo, @Nullable VpnCredentials vpnCredentials, @NonNull String trafficToken, @NonNull String trackerName,
                                @NonNull String connectionTime, @Nullable String connectEvent, @NonNull ServerInfo serverCredentials) {
        // serverCountry holds the resolved address, and serverCountry2 holds the first non-empty
        // of token and source. For example, token "" and source "s" give the target "s" with
        // targetEmpty false.
        String serverCountry = resolveCountry(connectionInfo, vpnCredentials);
        String serverCountry2 = chooseNonEmpty(trafficToken, trackerName);
        if (connectionPolicy.shouldReport(serverCountry2, serverCountry)) {
            String nodeName = getNodeName(vpnCredentials);
            String serverId = getServerId(vpnCredentials);
            String fallback = getFirstTrackerValue(vpnCredentials);
            // Converts the resolved address to a numeric value for the event's resolved IP.
            long ipNumericValue = ipResolver.resolve(serverCountry);

            // connectionTime and connectEvent fill the connection id and server country, which
            // onConnectedPing takes from the connection info.
            final NodePingEvent ci = new NodePingEvent.ConnectionInfoBuilder()
                    .setConnectionId(connectionTime)
                    .setServerCountry(connectEvent)
                    .setNodeName(nodeName)
                    .setServerId(serverId)
                    .setServerName(fallback)
                    .setServer(serverCountry)
                    .setResolvedIp(ipNumericValue)
                    .setTargetEmpty(serverCountry2.isEmpty())
                    .setAction("node_ping")
                    .setServerInfo(serverCredentials)
                    .setTarget(serverCountry2)
                    .setCredentials(formatter.format(vpnCredentials))
                    .build();
            // The policy marks the target it checked and the resolved address as reported.
            dispatchNodePing(serverCountry2, serverCountry, ci);
        }
    }

}
