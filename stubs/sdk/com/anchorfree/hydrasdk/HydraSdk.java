/*
 * Stand-in for the VPN SDK library, its backend and its tunnel, which cannot be had here: only the
 * members that the app calls, doing their work on this machine.
 */
package com.anchorfree.hydrasdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.callbacks.Callback;
import com.anchorfree.hydrasdk.callbacks.CompletableCallback;
import com.anchorfree.hydrasdk.callbacks.VpnStateListener;
import com.anchorfree.hydrasdk.exceptions.ApiHydraException;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.NetworkRelatedException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import unified.vpn.sdk.AuthMethod;
import unified.vpn.sdk.Country;
import unified.vpn.sdk.TrafficListener;
import unified.vpn.sdk.User;

/**
 * The SDK's entry point. The backend's server list is the data file servers.json beside this class;
 * the tunnel is a state machine whose traffic is the app's own, as TrafficStats counts it. Without a
 * connected network the backend cannot be reached, and each call fails with NetworkRelatedException.
 */
public class HydraSdk {

    private static final long TUNNEL_UP_MILLIS = 500;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<VpnStateListener> vpnListeners = new CopyOnWriteArrayList<>();
    private static final List<TrafficListener> trafficListeners = new CopyOnWriteArrayList<>();

    private static Context appContext;
    private static ClientInfo clientInfo;
    private static List<Country> servers;
    private static long startTx;
    private static long startRx;
    private static final Runnable trafficTick = new Runnable() {
        @Override
        public void run() {
            long sent = TrafficStats.getUidTxBytes(Process.myUid()) - startTx;
            long received = TrafficStats.getUidRxBytes(Process.myUid()) - startRx;
            for (TrafficListener listener : trafficListeners) {
                listener.onTrafficUpdate(sent, received);
            }
            MAIN.postDelayed(this, 1000);
        }
    };

    public static void init(Context context, ClientInfo info) {
        appContext = context.getApplicationContext();
        clientInfo = info;
    }

    /** Signs in as the backend does: each sign-in gets a new access token. */
    public static void login(AuthMethod authMethod, final Callback<User> callback) {
        answer(callback, new User(UUID.randomUUID().toString()));
    }

    /** The backend's server list, one entry a country. */
    public static void countries(final Callback<List<Country>> callback) {
        answer(callback, serverList());
    }

    /** Gives the backend's answer on the main thread, or its failure when it cannot be reached. */
    private static <T> void answer(final Callback<T> callback, final T result) {
        final boolean offline = offline();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (offline) {
                    callback.failure(new NetworkRelatedException("no network"));
                } else {
                    callback.success(result);
                }
            }
        });
    }

    public static void startVPN(final SessionConfig config, final Callback<ServerCredentials> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                HydraException error = offline() ? new NetworkRelatedException("no network")
                        : hasServersIn(config.virtualLocation) ? null : new ApiHydraException("SERVER_UNAVAILABLE");
                if (error != null) {
                    for (VpnStateListener listener : vpnListeners) {
                        listener.vpnError(error);
                    }
                    callback.failure(error);
                    return;
                }
                changeState(VPNState.CONNECTING_CREDENTIALS);
                changeState(VPNState.CONNECTING_VPN);
                // The tunnel takes a moment to come up.
                MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startTx = TrafficStats.getUidTxBytes(Process.myUid());
                        startRx = TrafficStats.getUidRxBytes(Process.myUid());
                        changeState(VPNState.CONNECTED);
                        MAIN.removeCallbacks(trafficTick);
                        MAIN.postDelayed(trafficTick, 1000);
                        callback.success(new ServerCredentials(config.virtualLocation));
                    }
                }, TUNNEL_UP_MILLIS);
            }
        });
    }

    public static void stopVPN(String reason, final CompletableCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                changeState(VPNState.DISCONNECTING);
                MAIN.removeCallbacks(trafficTick);
                changeState(VPNState.IDLE);
                callback.complete();
            }
        });
    }

    public static void addVpnListener(VpnStateListener listener) {
        vpnListeners.add(listener);
    }

    public static void addTrafficListener(TrafficListener listener) {
        trafficListeners.add(listener);
    }

    public static void removeVpnListener(VpnStateListener listener) {
        vpnListeners.remove(listener);
    }

    public static void removeTrafficListener(TrafficListener listener) {
        trafficListeners.remove(listener);
    }

    /** True when the device has no connected network, as the SDK's context reports it. */
    private static boolean offline() {
        NetworkInfo network = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network == null || !network.isConnected();
    }

    private static void changeState(VPNState next) {
        for (VpnStateListener listener : vpnListeners) {
            listener.vpnStateChanged(next);
        }
    }

    private static boolean hasServersIn(String country) {
        for (Country c : serverList()) {
            if (c.getCountry().equals(country) && c.getServers() > 0) {
                return true;
            }
        }
        return false;
    }

    /** The server list, read from servers.json once. */
    private static synchronized List<Country> serverList() {
        if (servers != null) {
            return servers;
        }
        try (Reader reader = new InputStreamReader(
                HydraSdk.class.getResourceAsStream("servers.json"), StandardCharsets.UTF_8)) {
            servers = new Gson().fromJson(reader, new TypeToken<List<Country>>() { }.getType());
            return servers;
        } catch (java.io.IOException e) {
            throw new IllegalStateException("servers.json is unreadable", e);
        }
    }
}
