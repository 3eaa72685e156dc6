/*
 * Static entry point whose methods each forward their arguments, unchanged, to the same-named
 * method on VpnSdkCore and return its result. The class is abstract and holds no state, so all
 * behaviour, including any needed call order, lives in VpnSdkCore.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class VpnSdk2 {

    /**
     * Traffic, parcelable and connection listeners are the only kinds with matching remove methods
     * further down in this class.
     */
    public static void addTrafficListener(@NonNull TrafficListener listener) {
        VpnSdkCore.addTrafficListener(listener);
    }

    public static void addParcelableCallback(@NonNull ParcelableCallback callback) {
        VpnSdkCore.addParcelableCallback(callback);
    }

    public static void addConnectionListener(@NonNull ConnectionListener listener) {
        VpnSdkCore.addConnectionListener(listener);
    }

    public static void setDebugTag(@NonNull String tag) {
        VpnSdkCore.setDebugTag(tag);
    }

    public static void clear() {
        VpnSdkCore.clear();
    }

    /**
     * The four ValueCallback registrations (session info, VPN info, traffic stats and VPN status)
     * have no remove counterpart in this class.
     */
    public static void addSessionInfoListener(@NonNull ValueCallback<SessionInfo> listener) {
        VpnSdkCore.addSessionInfoListener(listener);
    }

    public static @NonNull VpnAccess getSession() {
        return VpnSdkCore.getSession();
    }

    /**
     * Unlike getSession, which takes no argument, this asks VpnSdkCore for the session tied to the
     * given service name.
     */
    public static @NonNull VpnAccess getSessionFor(@NonNull String serviceName) {
        return VpnSdkCore.getSessionFor(serviceName);
    }

    /**
     * Of the three session factories, only this one takes a service name. createSessionFor takes
     * just the server settings, and createSessionWithOptions adds a VpnConfig such as
     * ServiceOptionsBuilder.build produces.
     */
    public static @NonNull VpnAccess createSession(@NonNull String serviceName, @NonNull ServerInfo profileSettings, @NonNull VpnConfig serviceOptions) {
        return VpnSdkCore.createSession(serviceName, profileSettings, serviceOptions);
    }

    public static @NonNull VpnAccess createSessionFor(@NonNull ServerInfo profileSettings) {
        return VpnSdkCore.createSessionFor(profileSettings);
    }

    public static @NonNull VpnAccess createSessionWithOptions(@NonNull ServerInfo profileSettings, @NonNull VpnConfig serviceOptions) {
        return VpnSdkCore.createSessionWithOptions(profileSettings, serviceOptions);
    }

    public static void addVpnInfoListener(@NonNull ValueCallback<VpnInfo> listener) {
        VpnSdkCore.addVpnInfoListener(listener);
    }

    public static void addTrafficStatsListener(@NonNull ValueCallback<TrafficStats> listener) {
        VpnSdkCore.addTrafficStatsListener(listener);
    }

    public static void addVpnStatusListener(@NonNull ValueCallback<VpnStatus> listener) {
        VpnSdkCore.addVpnStatusListener(listener);
    }

    public static void init(@NonNull Context context) {
        VpnSdkCore.init(context);
    }

    public static void removeTrafficListener(@NonNull TrafficListener listener) {
        VpnSdkCore.removeTrafficListener(listener);
    }

    public static void removeParcelableCallback(@NonNull ParcelableCallback callback) {
        VpnSdkCore.removeParcelableCallback(callback);
    }

    public static void removeConnectionListener(@NonNull ConnectionListener listener) {
        VpnSdkCore.removeConnectionListener(listener);
    }

    /**
     * The level is forwarded as a raw int with no range check here.
     */
    public static void setLogLevel(int logLevel) {
        VpnSdkCore.setLogLevel(logLevel);
    }

    /**
     * Returns nothing, so any outcome of configuring the protocol list reaches the caller through
     * the callback.
     */
    public static void configure(@NonNull List<ProtocolSpec> protocols, @NonNull ConnectCallback callback) {
        VpnSdkCore.configure(protocols, callback);
    }

    public static void applySdkOptions(@NonNull SdkOptions options) {
        VpnSdkCore.applySdkOptions(options);
    }
}
