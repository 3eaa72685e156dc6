/*
 * Callback interface for three events (state change, configuration update and error), each handed
 * the objects its handler needs.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public interface VpnEventListener {
    void onStateChanged(@NonNull ActionCallbackFactory factory);
    void onConfigUpdated(@NonNull SessionFactory sessionFactory, @NonNull NetworkProbe networkProbe);
    void onError(@NonNull NetworkSettings networkSettings);
}
