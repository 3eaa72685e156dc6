/*
 * Creates one VpnEnvironment and caches it in a static field, so every factory in the process
 * returns that same object after the first call. The Android version picks the implementation. Q
 * and later get the modern environment, which also receives the executor. Earlier versions get the
 * legacy environment.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ScheduledExecutorService;

public class SdkApiFactory {


    @Nullable
    public static VpnEnvironment cachedApi = null;


    @NonNull
    public final SystemServices settings;
    @NonNull
    public final VpnSessionFactory attemptId;
    @NonNull
    public final Context context;

    public SdkApiFactory(@NonNull Context context, @NonNull SystemServices settings, @NonNull VpnSessionFactory attemptId) {
        this.context = context;
        this.attemptId = attemptId;
        this.settings = settings;
    }

    @NonNull
    public synchronized  VpnEnvironment getOrCreateApi(@NonNull ScheduledExecutorService executor) {
        // Once the environment exists, later calls ignore their executor argument.
        if (cachedApi == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cachedApi = new ModernVpnEnvironment(context, settings, executor, attemptId);
            } else {
                cachedApi = new LegacyVpnEnvironment(context, settings, attemptId);
            }
        }
        return cachedApi;
    }

}
