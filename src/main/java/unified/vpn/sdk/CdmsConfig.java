/*
 * Immutable holder of a single request interval, compared and hashed by that value alone. A
 * changed interval always produces a new instance through withRequestInterval, and copyDefault
 * uses a bit mask to choose between the stored interval and the one passed in.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CdmsConfig {
    public final long requestInterval;

    public CdmsConfig(long requestInterval) {
        this.requestInterval = requestInterval;
    }

    // Uses the current value for each parameter whose bit is set in mask.
    public static CdmsConfig copyDefault(CdmsConfig cdmsConfig, long requestInterval, int mask, Object marker) {
        // With bit 1 set, the passed interval is replaced by the stored one. For example, mask 1
        // with 500 on an instance holding 30 yields a new config of 30, while mask 0 yields 500.
        if ((mask & 1) != 0) {
            requestInterval = cdmsConfig.requestInterval;
        }
        return cdmsConfig.withRequestInterval(requestInterval);
    }

    public final long getRequestInterval() {
        return this.requestInterval;
    }

    @NonNull
    public final CdmsConfig withRequestInterval(long requestInterval) {
        return new CdmsConfig(requestInterval);
    }

    /**
     * Returns the stored value without any unit conversion, so it always equals
     * getRequestInterval.
     */
    public final long getRequestIntervalMillis() {
        return this.requestInterval;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CdmsConfig)) {
            return false;
        }
        return this.requestInterval == ((CdmsConfig) obj).requestInterval;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the two consistent.
        return Long.hashCode(this.requestInterval);
    }

    @Override
    @NonNull
    public String toString() {
        return "CdmsConfig(requestInterval=" + this.requestInterval + ")";
    }
}
