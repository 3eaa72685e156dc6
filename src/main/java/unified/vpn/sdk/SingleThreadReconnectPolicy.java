/*
 * Accepts every request whose status is not IDLE and schedules its reconnect two seconds later on
 * one background thread, so pending reconnects run one at a time in order of their due time.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SingleThreadReconnectPolicy implements VpnFilter {

    public static final long RECONNECT_DELAY_SECONDS = 2L;

    /**
     * Single thread that runs delayed reconnection commands.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Override
    public boolean accepts(@NonNull VpnRequest vpnRequest, @NonNull VpnStatus status) {
        if (status != VpnStatus.IDLE) {
            executor.schedule(vpnRequest::reconnect, RECONNECT_DELAY_SECONDS, TimeUnit.SECONDS);
        }
        return status != VpnStatus.IDLE;
    }
}
