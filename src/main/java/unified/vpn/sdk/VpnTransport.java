package unified.vpn.sdk;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base class for tunnel transports. Subclasses implement onStart and onStop. start, stop and
 * updateConfig wrap these with a guard that drops the call while the error handler is processing.
 */
public abstract class VpnTransport {

    /**
     * Logger for VpnTransport
     */
    @NonNull
    public static final Logger LOG = Logger.create("VpnTransport");

    /**
     * Last transport configuration
     */
    public static final String LAST_CONFIG_EXTRA = "extra:last:config";
    public static final int PROTOCOL_VERSION = 1;
    public @NonNull
    final TunnelConfig options;
    @NonNull
    public final TransportErrorHandler errorHandler;

    /**
     * Copy-on-write list. The notify methods iterate a snapshot, so a listener may add or remove
     * listeners during a callback without error. Such changes take effect from the next
     * notification.
     */
    public final @NonNull List<VpnEventListener2> listeners = new CopyOnWriteArrayList<>();

    public VpnTransport(@NonNull TunnelConfig options, @NonNull TransportErrorHandler errorHandler) {
        this.options = options;
        this.errorHandler = errorHandler;
    }

    @NonNull
    public abstract String getTransportName();

    @NonNull
    public abstract SessionInfo getSessionInfo();

    @NonNull
    public abstract String describe();

    /**
     * Initialize Vpn transport.
     */
    public void onInit() {
        // For override
    }

    /**
     * internal start VPN tunnel request
     * without error handling.
     *
     * @param request start request
     */
    @VisibleForTesting
    public abstract void onStart(@NonNull TransportRequest request) throws
            TrackerException;

    /**
     * internal stop VPN tunnel request
     * without error handling.
     */
    @VisibleForTesting
    public abstract void onStop();

    /**
     * Apply changed config.
     * without error handling.
     *
     * @param request transport request
     */
    @VisibleForTesting
    public void applyConfig(@NonNull TransportRequest request) {
        // The default throws. updateConfig therefore fails with UnsupportedOperationException
        // unless a subclass overrides this method.
        throw new UnsupportedOperationException();
    }

    /**
     * Reset the transport
     */
    public void onReset() {
        throw new UnsupportedOperationException();
    }

    public void onExtras(@NonNull Bundle extras) {
        // For override
    }

    /**
     * Receive connection parameter
     *
     * @param key   key for parse parameter
     * @param value value as string format
     */
    public void onParameter(@NonNull String key, @NonNull String value) {
        // For override
    }

    public int getIntOption(@NonNull String key) {
        // Throws unless overridden, as do getPriority, onReset and onCallAsync. Call these only on
        // transports that implement them.
        throw new UnsupportedOperationException();
    }

    public int getPriority() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get transport error handler as shown in {@link TransportErrorHandler}
     *
     * @return transport error handler that not equal null
     */
    @NonNull
    public TransportErrorHandler getErrorHandler() {
        return errorHandler;
    }

    /**
     * Check transport for availability
     *
     * @return true if transport can use, otherwise false
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * Add event listener for listen service events
     *
     * @param listener a transport listener to receive data
     */
    public void addListener(@NonNull VpnEventListener2 listener) {
        listeners.add(listener);
    }

    /**
     * Remove event listener for transport if not required
     *
     * @param listener a transport listener to receive data
     */
    public void removeListener(@NonNull VpnEventListener2 listener) {
        listeners.remove(listener);
    }

    public void forceKill() {
        // Kills the whole current process, not just this transport. Every component running in the
        // process stops with it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public final void notifyConnected() {
        for (VpnEventListener2 listener : listeners) {
            listener.onConnected();
        }
    }

    public final void notifyError(@NonNull VpnTransportException exception) {
        for (VpnEventListener2 listener : listeners) {
            listener.onError(exception);
        }
    }

    public final void notifyTraffic(long downloadBytes, long uploadBytes) {
        for (VpnEventListener2 listener : listeners) {
            listener.onTraffic(downloadBytes, uploadBytes);
        }
    }

    public final void notifyData(@NonNull Parcelable parcelable) {
        for (VpnEventListener2 listener : listeners) {
            listener.onEvent(parcelable);
        }
    }

    /**
     * Return routes of this transport
     *
     * @return empty list by default (not null)
     */
    @NonNull
    public List<AsyncConfigSource> getRoutes() {
        return Collections.emptyList();
    }

    /**
     * Start transport.
     *
     * @param request transport request
     */
    public final void start(@NonNull TransportRequest request) throws
            TrackerException {
        // Goes through getErrorHandler() rather than the field, so a subclass that overrides it
        // changes this guard. While the handler is processing, the request is only logged and
        // dropped. It is not queued or retried.
        if (getErrorHandler().isProcessing()) {
            LOG.warning("startVpn in " + describe()
                    + " transport is skipped: error processing");
        } else {
            LOG.info("onStartVpn");
            onStart(request);
        }
    }

    /**
     * stop active transport
     */
    public final void stop() {
        if (getErrorHandler().isProcessing()) {
            LOG.warning("stopVpn in " + describe()
                    + " transport is skipped: error processing");
        } else {
            LOG.info("onStopVpn");
            onStop();
        }
    }

    /**
     * Update transport config.
     *
     * @param request transport request
     */
    public final void updateConfig(@NonNull TransportRequest request) {
        if (getErrorHandler().isProcessing()) {
            LOG.warning("updateConfig in " + describe()
                    + " transport is skipped: error processing");
        } else {
            LOG.info("onUpdateConfig");
            applyConfig(request);
        }
    }

    /**
     * Invoke methods on transports
     *
     * @param method Defined in interface method id
     * @param extras Bundle that contains options to call method
     * @return a bundle with result values or empty bundle
     */
    @NonNull
    public Bundle call(int method, @NonNull Bundle extras) {
        // Returns the shared Bundle.EMPTY constant. Callers should copy it before adding values.
        return Bundle.EMPTY;
    }

    /**
     * Invoke methods on transports but does not wait for result.
     * If you need to return some result from the transport then use {@link #call(int, Bundle)}
     */
    public void onCallAsync(int method, @NonNull Bundle extras) {
        throw new UnsupportedOperationException();
    }

    @NonNull
    @Override
    public String toString() {
        // Logs and string concatenation show describe(), the same text used in the skip warnings.
        return describe();
    }
}
