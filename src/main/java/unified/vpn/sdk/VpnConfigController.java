/*
 * Keeps an attached listener in step with the VPN config held by a content provider. On attach,
 * and on each readiness signal from ReadyRegistry, it loads the config on the executor and falls
 * back to the default when none is stored. It then pushes only the changed parts to the listener:
 * network settings, transport with probe, and action callback. If building a part throws
 * ProbeException, the stored config is reset to the default once and applied again; a second
 * failure throws. currentConfig records what was last applied so that the next load can be
 * compared against it.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tasks.AsyncTask;
import unified.vpn.sdk.Delegates.ProbeException;
import unified.vpn.sdk.Delegates.TrackerDelegateLoader;
import unified.vpn.sdk.Delegates.TrackerDelegateSpec;
import app.util.objects.ObjectUtils;

import java.util.concurrent.Executor;

public class VpnConfigController implements VpnConfigLifecycle {

    @NonNull
    public static final Logger LOG = Logger.create("VpnConfigController");

    @NonNull
    public final Context context;

    @NonNull
    public final Executor executor;

    @Nullable
    public VpnEventListener listener;

    @Nullable
    public VpnConfig currentConfig;

    public VpnConfigController(@NonNull Context context, @NonNull ReadyRegistry readyRegistry, @NonNull Executor executor) {
        this.context = context;
        this.executor = executor;
        // Each readiness signal triggers a reapply, which does nothing until a listener is
        // attached.
        readyRegistry.addListener(this::reapplyConfig);
    }

    @Override
    public void detach() {
        try {
            listener = null;
            // With currentConfig cleared, the next attach pushes every part again, because there
            // is nothing to compare against.
            currentConfig = null;
        } catch (Throwable throwable) {
            LOG.warn(throwable);
        }
    }

    @Override
    public void attach(@NonNull VpnEventListener listener) {
        this.listener = listener;
        applyConfigAsync(listener, false);
    }

    public final void reapplyConfig() {
        if (listener != null) {
            applyConfigAsync(listener, false);
        }
    }

    /**
     * The reset task is used only for chaining and its result is ignored; passing resetConfig true
     * makes a further failure throw instead of resetting again.
     */
    public final AsyncTask<Void> retryApply(VpnEventListener listener, AsyncTask<Void> task) throws Exception {
        return applyConfigAsync(listener, true);
    }

    public final VpnConfig loadVpnConfig() throws Exception {
        final Uri uri = VpnConfigProvider.getContentUri(context);

        // The provider's "get_vpn_config" call must return a Bundle; a null result fails the load
        // task.
        final Bundle config = ObjectUtils.requireNonNull(
                context.getContentResolver().call(uri, "get_vpn_config", null, null));
        // The class loader is set so the "vpn_config" parcelable can be unparceled with this
        // code's classes.
        config.setClassLoader(getClass().getClassLoader());
        return config.getParcelable("vpn_config");
    }

    public final Void applyLoadedConfig(VpnEventListener listener, boolean resetConfig, AsyncTask<VpnConfig> task) throws Exception {
        VpnConfig vpnConfig = task.getResult();
        if (vpnConfig == null) {
            // A load that yields no config falls back to the provider's default config.
            vpnConfig = VpnConfigProvider.getDefaultConfig(context);
        }
        applyConfig(listener, vpnConfig, resetConfig);
        return null;
    }

    public final Void resetToDefaultConfig() throws Exception {
        final Uri uri = VpnConfigProvider.getContentUri(context);
        context.getContentResolver().call(uri, "reset_to_default_vpn_config", null, null);
        return null;
    }

    public final void notifyConfigChanged(@NonNull VpnEventListener listener,@NonNull VpnConfig updatedConfig, @Nullable VpnConfig currentConfig) throws ProbeException {
        LOG.debug("notifyVpnConfigChanged, currentConfig = " + currentConfig + " updatedConfig =" + updatedConfig);
        // Network settings are prepared and pushed only on the first apply or when they differ
        // from the current settings.
        if (currentConfig == null || !ObjectUtils.equalsNullSafe(currentConfig.getNetworkSettings(), updatedConfig.getNetworkSettings())) {
            NetworkSettings settings = updatedConfig.getNetworkSettings();
            settings.prepare();
            listener.updateNetworkSettings(settings);
        }
        // Transport and probe are rebuilt together when either spec changes, because
        // updateTransport takes both at once.
        if (currentConfig == null || !ObjectUtils.equalsNullSafe(currentConfig.getTransportSpec(), updatedConfig.getTransportSpec())||
        !ObjectUtils.equalsNullSafe(currentConfig.getProbeSpec(), updatedConfig.getProbeSpec())) {
            LOG.debug("should update vpn transport");
            listener.updateTransport(
                    createTunnelTransport(updatedConfig),
                    createNetworkProbe(updatedConfig)
            );
        }
        if (currentConfig == null || !ObjectUtils.equalsNullSafe(currentConfig.getCallbackSpec(), updatedConfig.getCallbackSpec())) {
            listener.updateActionCallback(createActionCallback(updatedConfig));
        }
    }

    public final void applyConfig(@NonNull VpnEventListener listener, VpnConfig vpnConfig, boolean resetConfig) {
        // A load finished for a listener that has since been detached is dropped, so it neither
        // reaches that listener nor sets currentConfig for the one attached now.
        if (listener != this.listener) {
            return;
        }
        try {
            notifyConfigChanged(listener, vpnConfig, currentConfig);
            // currentConfig advances only after every notify step succeeds, so a failure leaves
            // the old config as the baseline for the next comparison.
            currentConfig = vpnConfig;
        } catch (ProbeException e) {
            LOG.error(e);
            if (resetConfig) {
                // On the pass that follows a reset, a second failure is rethrown inside the task
                // rather than resetting again, which limits the cycle to one reset.
                throw new RuntimeException(e);
            }
            // Otherwise the provider is reset to its default and the whole load-and-apply runs
            // again with resetConfig true.
            resetConfigAsync().continueWithTask(task -> retryApply(listener, task));
        }
    }

    @NonNull
    public final AsyncTask<VpnConfig> loadConfigAsync() {
        return AsyncTask.callAsync(this::loadVpnConfig, executor);
    }

    public final AsyncTask<Void> applyConfigAsync(@NonNull VpnEventListener listener, boolean resetConfig) {
        // Loading runs on the executor, and applying continues on the same executor.
        return loadConfigAsync().continueWith(task -> applyLoadedConfig(listener, resetConfig, task), executor);
    }

    public final AsyncTask<Void> resetConfigAsync() {
        return AsyncTask.callAsync(this::resetToDefaultConfig, executor);
    }

    @NonNull
    public static NetworkProbe createNetworkProbe(@NonNull VpnConfig config) throws ProbeException {
        TrackerDelegateSpec probeExtensionSpec = config.getProbeSpec();
        // Without a probe spec, the default probe factory is used.
        if (probeExtensionSpec != null) {
            return TrackerDelegateLoader.getInstance().create(probeExtensionSpec);
        } else {
            return new DefaultNetworkProbeFactory();
        }
    }

    @NonNull
    public static SessionFactory createTunnelTransport(@NonNull VpnConfig vpnConfig) throws ProbeException {
        // The transport spec has no fallback, so the loader alone decides the outcome.
        return TrackerDelegateLoader.getInstance().create(vpnConfig.getTransportSpec());
    }

    @NonNull
    public final ActionCallbackFactory createActionCallback(@NonNull VpnConfig config) throws ProbeException {
        final TrackerDelegateSpec callbackSpec = config.getCallbackSpec();
        if (callbackSpec == null) {
            // With no callback spec, the action simply calls complete on the callback at once.
            return (context1, protector1, complete, bundle) -> completeAction(context1, protector1, complete, bundle);
        } else {
            return (ActionCallbackFactory) TrackerDelegateLoader.getInstance().create(callbackSpec);
        }
    }

    public static void completeAction(Context context, SocketProtector2 protector, ConnectCallback complete, Bundle bundle) {
        complete.complete();
    }
}
