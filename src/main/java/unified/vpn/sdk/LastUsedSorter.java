/*
 * Orders the credentials' servers from least to most recently picked and stamps the current time
 * on the head of the result. Repeated calls therefore rotate which server comes first.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LastUsedSorter implements ServerListProvider {
    public final Map<String, Long> lastUsedTimes = new HashMap<>();

    @NonNull
    @Override
    public List<ServerInfo2> getServers(@NonNull VpnCredentials credentials) {
        // Works on a copy, so the credentials' list is never reordered.
        List<ServerInfo2> sortedServers = new LinkedList<>(credentials.getServers());
        
        if (sortedServers.isEmpty()) {
            return sortedServers;
        }

        // Collections.sort is stable, so servers with equal times, such as never-used ones at 0,
        // keep their original order.
        Collections.sort(sortedServers, (o1, o2) -> compareByLastUsed(o1, o2));

        // 记录第一个服务器的使用时间
        ServerInfo2 firstServer = sortedServers.get(0);
        // Example with servers A and B: first call returns A, B and stamps A; the next call puts B
        // (time 0) ahead of A.
        lastUsedTimes.put(firstServer.getId(), System.currentTimeMillis());

        return sortedServers;
    }

    public final int compareByLastUsed(ServerInfo2 o1, ServerInfo2 o2) {
        long t1 = getLastUsedTime(o1.getId());
        long t2 = getLastUsedTime(o2.getId());
        return Long.compare(t1, t2);
    }

    public final long getLastUsedTime(@NonNull String serverId) {
        Long time = lastUsedTimes.get(serverId);
        return time != null ? time : 0L;
    }
}
