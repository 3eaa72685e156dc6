/*
 * Reports the device's current default network by asking the system ConnectivityManager on each
 * call. start and stop hold no state and do nothing, so no result is cached.
 */
package unified.vpn.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@TargetApi(Build.VERSION_CODES.M)
public class ActiveNetworkProvider implements NetworkProvider {

    @NonNull public final ConnectivityManager connectivityManager;

    public ActiveNetworkProvider(@NonNull Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void start() {
        
    }

    @Override
    public void stop() {

    }

    @Override
    public @Nullable
    Network getActiveNetwork() {
        // getActiveNetwork exists only from API 23, hence the TargetApi M mark, and returns null
        // when no default network is up.
        return connectivityManager.getActiveNetwork();
    }
}
