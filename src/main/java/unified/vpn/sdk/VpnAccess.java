/*
 * Declares the accessors an SDK instance exposes, plus constants shared by every implementation;
 * the instances map is an implicitly static field, so all implementations see one concurrent map.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface VpnAccess {
    String TAG_PREFIX = createTagPrefix();
    String EMPTY_NAME = "";

    @NonNull
    ServerListCallbacks getMetrics();

    @NonNull
    ServerCallbacks getEvents();

    @NonNull
    CarrierConfigFacade getStatus();

    void clear();

    @NonNull
    RequestHandler getSettings();

    @NonNull
    VpnServiceApi getSession();

    @NonNull
    String getName();

    @NonNull
    Map<String, VpnAccess> instances = new ConcurrentHashMap<>();

    void addListener(@NonNull ValueCallback<SdkInfo> listener);

    /**
     * Builds the text [vpnAccess]; it runs when the interface is initialized, to set TAG_PREFIX.
     */
    static String createTagPrefix() {
        return "[" + "vpnAccess" + "]";
    }
}
