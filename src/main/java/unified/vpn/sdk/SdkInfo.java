/*
 * Immutable holder for a device id, returned by getDeviceId and printed by toString as
 * SdkInfo{deviceId='…'}.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

/**
 * Holds SDK metadata exposed to public callers.
 */
public class SdkInfo {
    @NonNull
    public final String deviceId;

    public SdkInfo(@NonNull String deviceId) {
        this.deviceId = deviceId;
    }

    @NonNull
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "SdkInfo{" +
                "deviceId='" + deviceId + '\'' +
                '}';
    }
}
