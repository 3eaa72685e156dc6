package unified.vpn.sdk;

import androidx.annotation.NonNull;

/**
 * Tunnel listener. VpnSdk keeps these in its listeners list for the composite dispatcher.
 */
public interface ConnectionListener {
    /**
     * Tunnel error callback.
     *
     * @param exception error
     */
    void onError(@NonNull TrackerException exception);

    /**
     * Called if state changed.
     *
     * @param state service state
     */
    void onStateChanged(@NonNull VpnStatus state);
}
