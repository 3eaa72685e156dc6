/*
 * Holds the service mode taken from a ServiceOptionsBuilder and serialized by Gson under the key
 * "mode". The mode picks the executor that SdkBootstrap.executorFor returns, which client
 * components and VpnSdk.setMode use.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import com.google.gson.annotations.SerializedName;

public class VpnConfig {

    @SerializedName("mode")
    @NonNull
    private final Mode mode;

    public VpnConfig(@NonNull ServiceOptionsBuilder serviceOptionsBuilder) {

        this.mode = serviceOptionsBuilder.mode;
    }

    @NonNull
    public static ServiceOptionsBuilder builder() {
        return new ServiceOptionsBuilder();
    }

    @NonNull
    public Mode getMode() {
        return mode;
    }

    /**
     * VPN service modes.
     */
    public enum Mode {

        UI,
        BINDER,
        BACKGROUND;

        /**
         * Returns a new array on each call in declaration order, so a caller can change it without
         * affecting other callers.
         */
        public static Mode[] all() {
            return new Mode[]{
                    Mode.UI,
                    Mode.BINDER,
                    Mode.BACKGROUND
            };
        }
    }
}
