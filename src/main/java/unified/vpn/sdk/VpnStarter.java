/*
 * Holds a Context for StartVPNServiceShadowActivity. prepare passes that context and the task to
 * its start method and returns the result, and stop calls its stop method with the same context.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

public class VpnStarter {

    @NonNull
    public final Context context;

    public VpnStarter(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public i.l_2<Void> prepare(@NonNull i.e_2 task) {
        return StartVPNServiceShadowActivity.start(context, task);
    }

    public void stop() {
        StartVPNServiceShadowActivity.stop(context);
    }
}
