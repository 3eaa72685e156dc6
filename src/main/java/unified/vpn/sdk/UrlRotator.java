/*
 * Picks the next url from a provider's list by scoring each url's recorded success, failure and
 * return times from a UrlHealthStore and taking the best one. nextUrl reads the current list,
 * scores and sorts it, and records the chosen url as returned. markSuccess and markFailure feed
 * outcomes back into the same store. These three methods share the instance lock, so a pick and
 * the recording of an outcome never run at once on one rotator.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UrlRotator {
    @NonNull
    public static final Logger logger = Logger.create("RoundRobinUrlRotator");

    @NonNull
    public final UrlHealthStore stats;
    @NonNull
    public final UrlProvider urlProvider;

    public UrlRotator(@NonNull UrlHealthStore stats, @NonNull UrlProvider urlProvider) {
        this.stats = stats;
        this.urlProvider = urlProvider;
    }

    // Higher score means the url is preferred.
    public final int score(@NonNull UrlStats urlStats) {
        // Worked cases: all times zero scores 1+2+1 = 4. A success with no failure and successTime
        // above responseTime scores 4+1+2 = 7. A failure only, with a nonzero responseTime at or
        // below failureTime, scores -1-1+2-1 = -1.
        int result = 0;
        if (urlStats.successTime != 0) {
            result += 4;
        }

        if (urlStats.failureTime == 0) {
            result++;
        }

        if (urlStats.failureTime != 0) {
            result--;
        }

        if (urlStats.failureTime > urlStats.successTime) {
            result--;
        }
        if (urlStats.successTime == 0) {
            result += 2;
        }
        if (urlStats.responseTime == 0) {
            result++;
        }

        if (urlStats.failureTime != 0 &&
                urlStats.failureTime >= urlStats.responseTime) {
            result--;
        }

        if (urlStats.successTime > urlStats.responseTime) {
            result += 2;
        }
        return result;
    }

    public synchronized void markFailure(@NonNull String url, @NonNull BaseSession session) {
        logger.error(session, String.format("Mark url %s failure", url));
        stats.recordFailure(url, session);
    }

    // Orders by descending score, ties keep the order of the source list.
    public final int compare(List<String> urls, UrlStats o1, UrlStats o2) {
        int compare = score(o2) - score(o1);
        if (compare == 0) {
            // indexOf finds the first occurrence, so duplicate urls in the list compare equal
            // here.
            compare = urls.indexOf(o1.url) - urls.indexOf(o2.url);
        }
        return compare;
    }

    public synchronized @NonNull
    String nextUrl() {
        final List<String> urls = urlProvider.getUrls();
        // An empty list yields an empty string, and a single url is returned without reading or
        // recording any stats.
        if (urls.size() == 0) {
            return "";
        }
        if (urls.size() == 1) {
            return urls.get(0);
        }


        List<UrlStats> result = new ArrayList<>();
        for (String url : urls) {
            long time = stats.getFailTime(url);
            long returnTime = stats.getSuccessTime(url);
            long responseTime = stats.getReturnTime(url);
            // The constructor takes success, failure, then the getReturnTime value as
            // responseTime, so the local names here do not line up with the parameters.
            UrlStats item = new UrlStats(url, returnTime, time, responseTime);
            result.add(item);
        }

        Collections.sort(result, (o1, o2) -> compare(urls, o1, o2));
        String url = result.get(0).url;
        logger.debug("Provide url %s", url);
        stats.recordReturn(url);
        return url;
    }

    public synchronized void markSuccess(@NonNull String url) {
        stats.recordSuccess(url);
        logger.debug("Mark url %s success", url);
    }

    public static class UrlStats {

        @NonNull
        public final String url;

        public final long successTime;

        public final long failureTime;

        public final long responseTime;

        public UrlStats(@NonNull String url, long successTime, long failureTime, long responseTime) {
            this.url = url;
            this.successTime = successTime;
            this.failureTime = failureTime;
            this.responseTime = responseTime;
        }
    }

    public interface UrlProvider {

        @NonNull
        List<String> getUrls();
    }

}
