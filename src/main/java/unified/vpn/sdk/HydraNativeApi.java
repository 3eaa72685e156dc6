/*
 * Wraps the static native Hydra and Ptm calls in a process-wide singleton and loads the native
 * "hydra" library at most once. Most methods pass their arguments straight through. The string and
 * list getters turn a null native result into an empty string or an empty list. The other methods
 * do not check libraryLoaded themselves, so the library has to be loaded before they are called.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anchorfree.hdr.AFHydra;
import com.anchorfree.hdr.HydraConnInfo;
import com.anchorfree.hdr.HydraHeaderListener;
import com.anchorfree.hdr.Ptm;

import loader.NativeLibraryLoader;
import app.util.objects.ObjectUtils;

import java.util.Collections;
import java.util.List;

/**
 * A class managing access to Hydra API.
 */
public class HydraNativeApi {

    @NonNull
    public static final HydraNativeApi INSTANCE = new HydraNativeApi();
    /**
     * This is volatile so that the unlocked first check in loadLibrary sees a write made by
     * another thread under the lock.
     */
    public static volatile boolean libraryLoaded = false;

    @NonNull
    public static HydraNativeApi getInstance() {
        return INSTANCE;
    }

    public void crashVpn() {
        Logger.create("crashVPN").debug("NativeX (crashVpn) called in HydraApi");

        AFHydra.NativeX();
    }

    public void updateRoutes(@NonNull String routes) {
        AFHydra.NativeUpRu(routes);
    }

    public void setNetworkWatch(int watch) {
        AFHydra.NativeNW(watch);
    }

    public int getCcr() {
        return AFHydra.NativeCCR();
    }

    public void loadLibrary(@NonNull Context context) {
        if (!libraryLoaded) {
            // Uses double-checked locking: the outer check skips the lock once loading is done,
            // and the inner check stops two threads that both passed the outer check from loading
            // twice. The lock is the HydraTransport class object, so any code that locks on that
            // class is serialized with this.
            synchronized (HydraTransport.class) {
                if (!libraryLoaded) {
                    // Passes the application context rather than the caller's context.
                    NativeLibraryLoader.load(context.getApplicationContext(), "hydra");
                    libraryLoaded = true;
                }
            }
        }
    }

    public int getBytes() {
        return AFHydra.NativeB();
    }

    public int getInfo() {
        return AFHydra.NativeI();
    }

    @NonNull
    public String getVersion() {
        String version = AFHydra.getVersion();
        // Turns a null native version into "".
        return version == null ? "" : version;
    }

    public int getConnCount() {
        return AFHydra.NativeCC();
    }

    public int getConnCountFor(@NonNull String label) {
        return AFHydra.NativeCCL(label);
    }

    public int getConnCountSnapshot() {
        return AFHydra.NativeCCS();
    }

    @NonNull
    public List<HydraConnInfo> getConnInfos(int max) {
        List<HydraConnInfo> connections = AFHydra.NativeCI(max);
        // A null native result becomes the immutable shared empty list, so callers cannot add to
        // it.
        return connections == null ? Collections.emptyList() : connections;
    }

    public boolean start(
            @NonNull String url,
            boolean udp,
            boolean useTun2Socks,
            boolean dnsNat,
            @NonNull String proxyInfo,
            @Nullable String clientIdHeader,
            @NonNull HydraHeaderListener dispatcher) {
        // The listener comes first in the native call, unlike in this method's own parameter list.
        return AFHydra.NativeA(
                dispatcher,
                url,
                udp,
                useTun2Socks,
                dnsNat,
                proxyInfo,
                ObjectUtils.identity(clientIdHeader));
    }

    public void startPtm(@NonNull String host, @NonNull String port) {
        Ptm.NativeStartPtm(host, port);
    }

    public void abortPtm() {
        Ptm.NativeAbortPtm();
    }

    public int getLastError() {
        return AFHydra.NativeE();
    }

    public void clearLogs() {
        AFHydra.NativeCLC();
    }

    @NonNull
    public String getLog() {
        String log = AFHydra.NativeCLG();
        return log == null ? "" : log;
    }
}
