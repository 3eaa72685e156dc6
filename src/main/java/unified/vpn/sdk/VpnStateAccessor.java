package unified.vpn.sdk;

import androidx.annotation.NonNull;

/**
 * Utility class to access VPN state globally in the app.
 */
public class VpnStateAccessor {

    public static boolean isVpnActive() {
        return VpnSdk.getInstance().bridge.controller.isActive();
    }

    /**
     * Despite its name, this only sets the connect callback on the controller.
     */
    public static void setVpnState(@NonNull ConnectCallback transportFactory) {
        VpnSdk.getInstance().bridge.controller.setConnectCallback(transportFactory);
    }
}
