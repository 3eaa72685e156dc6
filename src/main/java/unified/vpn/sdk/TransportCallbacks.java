/*
 * Static hooks for traffic, data, ready and failure events, each taking a VpnEventListener2. Every
 * method body is empty, so a call neither reaches the listener nor changes any state.
 */
package unified.vpn.sdk;

import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class TransportCallbacks {

    public static void onTraffic(VpnEventListener2 vpnEventListener2, long download, long upload) {
    }

    public static void onData(VpnEventListener2 vpnEventListener2, @NonNull Parcelable parcelable) {
    }

    public static void onReady(VpnEventListener2 vpnEventListener2) {
    }

    public static void onFailure(VpnEventListener2 vpnEventListener2, @NonNull VpnTransportException exception) {
    }
}
