/*
 * Builder holding a mode, UI unless setMode changes it. build passes the builder itself to the
 * VpnConfig constructor.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public class ServiceOptionsBuilder {

    @NonNull
    public VpnConfig.Mode mode = VpnConfig.Mode.UI;

    /**
     * Sets the mode
     *
     * @return builder instance
     */
    @NonNull
    public ServiceOptionsBuilder setMode(@NonNull VpnConfig.Mode mode) {
        this.mode = mode;
        return this;
    }

    @NonNull
    public VpnConfig build() {
        return new VpnConfig(this);
    }
}
