/*
 * Holds one connection's mutable status, traffic counters, last update time and attempt id. Only
 * the status accessors and predicates are synchronized on the instance; the other fields are read
 * and written without locking.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public class ConnectionState2 {
    @NonNull
    public volatile VpnStatus state;

    /**
     * Replaced with a new object on every change rather than updated in place, so a reader always
     * gets a matching pair of counts.
     */
    @NonNull
    public volatile TrafficStats stats = new TrafficStats(0, 0);

    /**
     * Zero means no update is recorded; otherwise it holds epoch milliseconds from
     * setLastUpdateTimeNow.
     */
    public volatile long lastUpdateTime = 0;

    /**
     * Unlike the other fields, this one is neither volatile nor guarded by a lock.
     */
    @NonNull
    public ConnectionAttemptId config = ConnectionAttemptId.EMPTY;

    public ConnectionState2() {
        this(VpnStatus.IDLE);
    }

    public ConnectionState2(@NonNull VpnStatus status) {
        this.state = status;
    }

    @NonNull
    public ConnectionAttemptId getAttemptId() {
        return config;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @NonNull
    public synchronized VpnStatus getState() {
        return state;
    }

    @NonNull
    public TrafficStats getStats() {
        return stats;
    }

    public synchronized boolean isConnected() {
        return state == VpnStatus.CONNECTED;
    }

    public synchronized boolean isConnecting() {
        // All three connecting phases count, so a status of CONNECTING_PERMISSIONS gives true here
        // while isConnected gives false.
        return state == VpnStatus.CONNECTING_VPN || state == VpnStatus.CONNECTING_PERMISSIONS || state == VpnStatus.CONNECTING_CREDENTIALS;
    }

    public void setLastUpdateTimeNow() {
        lastUpdateTime = System.currentTimeMillis();
    }

    public void clearLastUpdateTime() {
        lastUpdateTime = 0;
    }

    public final void resetStats() {
        stats = new TrafficStats(0, 0);
    }

    public synchronized void setState(@NonNull VpnStatus status) {
        this.state = status;
    }

    /**
     * Issues a fresh id and zeroes the counters; lastUpdateTime is left unchanged.
     */
    public void startNewAttempt() {
        config = ConnectionAttemptId.newAttemptId();
        resetStats();
    }

    public void setAttemptId(@NonNull ConnectionAttemptId configId) {
        this.config = configId;
    }


    public void setStats(long outBytes, long inBytes) {
        stats = new TrafficStats(outBytes, inBytes);
    }
}
