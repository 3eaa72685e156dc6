/*
 * Binds to AFVpnService through a ServiceConnector and exposes it as VpnServiceApi. bind,
 * setConnectListener and withService pass straight to the connector. The connector's connect and
 * disconnect events go to onServiceConnected and onServiceDisconnected, which forward them to the
 * two consumers stored by setCallbacks. Events that arrive while those consumers are null are
 * dropped, so setCallbacks must come before bind.
 */
package unified.vpn.sdk;

import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Helper to maintain service connection state.
 */
public class VpnServiceConnection implements ServiceBinding {


    @NonNull
    public final ServiceConnector<VpnServiceApi> connector;

    public @Nullable
    ThrowingConsumer<VpnServiceApi> connectedCallback;
    public @Nullable
    ThrowingConsumer<VpnServiceApi> disconnectedCallback;

    public VpnServiceConnection() {
        connector = ServiceConnector.<VpnServiceApi>create(new ServiceConnector.ServiceConfig<VpnServiceApi>() {
                    @Override
                    public Class<? extends Service> getServiceClass() {
                        return AFVpnService.class;
                    }

                    @Override
                    public VpnServiceApi asInterface(@NonNull IBinder binder) {
                        // Turns the raw IBinder from the bound service into a VpnServiceApi
                        // through the generated AIDL Stub.
                        return VpnServiceApi.Stub.asInterface(binder);
                    }
                }).onConnected(this::onServiceConnected)
                .onDisconnected(this::onServiceDisconnected)
                .build();
    }

    @Override
    public void setConnectListener(@NonNull ThrowingConsumer<VpnServiceApi> listener) {
        // Sets the connector's own listener, which is separate from the consumers stored by
        // setCallbacks.
        connector.setListener(listener);
    }

    @Override
    public @NonNull
    <K> K withService(@NonNull K defValue, @NonNull Transformer<VpnServiceApi, K> block) {
        return connector.withService(defValue, block);
    }

    @Override
    @NonNull
    public i.l_2<VpnServiceApi> bind(@NonNull Context context, @NonNull Bundle arguments) {
        return connector.bind(context, arguments);
    }

    @Override
    public void setCallbacks(@NonNull ThrowingConsumer<VpnServiceApi> onConnect, @NonNull ThrowingConsumer<VpnServiceApi> onDisconnect) {
        // Plain field writes without synchronization; a later call replaces both consumers.
        this.connectedCallback = onConnect;
        this.disconnectedCallback = onDisconnect;
    }


    public final void onServiceConnected(@NonNull VpnServiceApi impl) throws Exception {
        // Copies the field to a local first, so a concurrent setCallbacks cannot make it null
        // between the check and the call. Exceptions thrown by the consumer propagate out of this
        // method.
        ThrowingConsumer<VpnServiceApi> connectedCallback = this.connectedCallback;
        if (connectedCallback != null) {
            connectedCallback.accept(impl);
        }
    }

    /**
     * Called when the VPN service disconnects; forwards to the registered callback, if any.
     */
    public final void onServiceDisconnected(@NonNull VpnServiceApi impl) throws Exception {
        ThrowingConsumer<VpnServiceApi> disconnectedCallback = this.disconnectedCallback;
        if (disconnectedCallback != null) {
            disconnectedCallback.accept(impl);
        }
    }

}
