package unified.vpn.sdk;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/**
 * Opens a tunnel to one server and reports the tunnel's state and readiness.
 */
public interface VpnTunnel {

    long ONE_SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);

    /**
     * Open tunnel to specific server.
     *
     * @param endpoint Server to connect.
     */
    @NonNull
    TunnelHandle openTunnel(@NonNull String endpoint, @NonNull ResultCallback2 callback);


    @NonNull
    TunnelState getState();

    @SuppressLint("MissingPermission")
    boolean isReady();


}
