/*
 * Chooses the URL for API calls by first consulting remote configs fetched from the known servers,
 * and otherwise falls back to the rotator's own choice. getUrl calls fetchRemoteDomains, which
 * loads the server list and then runs buildDomainList as a continuation to request a config from
 * each server address. The collected response bodies are parsed in order, and the first complete
 * analytics section whose selected URL is non-empty wins. Missing, incomplete or failing configs
 * are skipped, and if none yields a URL the superclass result is returned.
 */
package unified.vpn.sdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RemoteConfigUrlResolver extends UrlRotator {

    @NonNull
    public final Scheduler remoteConfigSource;

    public RemoteConfigUrlResolver(@NonNull y.e_2 preferenceStore,
                                   @NonNull SessionPolicy sessionPolicy,
                                   @NonNull UrlHealthStore urlHealthStore,
                                   @NonNull Scheduler remoteConfigSource,
                                   @NonNull BroadcastEventBus broadcastEventBus) {
        super(preferenceStore, sessionPolicy, urlHealthStore, broadcastEventBus);
        this.remoteConfigSource = remoteConfigSource;
    }

    @Nullable
    @Override
    public String getUrl() {
        // The state is read once before the loop, and the flag passed to getDomainList is true for
        // every state except CONNECTED.
        VpnStatus state = getState();
        List<CallbackData> exitPointList = fetchRemoteDomains();
        // A null list means no remote configs were available in time, so the rotator's own URL is
        // used.
        if (exitPointList == null) {
            return super.getUrl();
        }

        for (CallbackData data : exitPointList) {
            try {
                RemoteConfig remoteConfig = jsonParser.o(data.getBody(), RemoteConfig.class);
                if (remoteConfig == null) {
                    continue;
                }
                RemoteConfig.ApplicationConfig application = remoteConfig.getApplication();
                if (application == null) {
                    continue;
                }
                RemoteConfig.AnalyticsConfig analyticsConfig = application.getAnalytics();
                // Null or incomplete analytics sections move the loop on to the next server's
                // config.
                if (analyticsConfig == null || !analyticsConfig.isComplete()) {
                    continue;
                }
                List<String> domainList = analyticsConfig.getDomainList(state != VpnStatus.CONNECTED);
                LOGGER.debug("Got domains from remote config: %s", TextUtils.join(", ", domainList));
                String url = selectUrl(analyticsConfig, domainList);
                LOGGER.debug("Return url from remote config: %s state: %s", url, state);
                // A null or empty selection does not end the search; the next config is tried.
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            } catch (Throwable t) {
                // Parse or selection errors are logged and the loop continues, so one bad config
                // cannot fail the whole call.
                LOGGER.error(t);
            }
        }

        return super.getUrl();
    }

    // Waits up to 10 seconds for the remote configs; returns whatever is available then.
    @Nullable
    public final List<CallbackData> fetchRemoteDomains() {
        // buildDomainList runs only after loadServers finishes, so configs are requested once the
        // server list is known.
        i.l_2<List<CallbackData>> future = serverSource.loadServers().q(this::buildDomainList);
        try {
            // An exception from the bounded wait is only logged, so the result read afterwards may
            // still be null.
            future.Z(10, TimeUnit.SECONDS);
        } catch (Throwable e) {
            LOGGER.error(e);
        }
        return future.F();
    }

    public final List buildDomainList(i.l_2<List<ServerInfo>> serversTask) throws Exception {
        List<CallbackData> exitPointList = new ArrayList<>();
        // If the server task produced no list, an empty list is returned rather than null.
        List<ServerInfo> serverInfoList = serversTask.F();
        if (serverInfoList != null) {
            for (ServerInfo serverInfo : serverInfoList) {
                // Each server address gets its own TransportFactory, and execute returns the
                // response directly, so servers are queried one after another.
                TransportFactory factory = new TransportFactory(jsonParser, remoteConfigSource, serverInfo.getAddress());
                CallbackData data = factory.execute();
                // Servers that return no data are left out, so the list can be shorter than the
                // server list.
                if (data != null) {
                    exitPointList.add(data);
                }
            }
        }
        return exitPointList;
    }
}
