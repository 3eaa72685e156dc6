/*
 * Creates a VpnTunnel from a context and a scheduled executor; DEFAULT does this through the
 * TunnelImpl constructor.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;

public interface VpnSessionFactory {

    @NonNull
    VpnTunnel create(@NonNull Context context, @NonNull ScheduledExecutorService timePool);

    @NonNull
    VpnSessionFactory DEFAULT = TunnelImpl::new;

}
