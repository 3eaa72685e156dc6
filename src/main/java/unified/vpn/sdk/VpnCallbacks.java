/*
 * Adds a ConnectCallback to the service reached through the VpnSdk singleton's bridge.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public class VpnCallbacks {

    public static void register(@NonNull ConnectCallback connectCallback) {
        VpnSdk.getInstance().bridge.service.addConnectCallback(connectCallback);
    }

}
