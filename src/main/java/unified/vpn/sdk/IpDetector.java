/*
 * Fetches an IP address as JSON with an HTTP GET through the injected HttpClient, parses the reply
 * and remembers the last result. requestIp completes an i.m_2 source with either an IpInfo or an
 * error, then chains cacheResult onto its task. fetchIpInfo chains getCachedResult after that, so
 * it yields the ipInfo field rather than the task's own value.
 */
package unified.vpn.sdk;

import N.C0_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import org.json.JSONObject;

public class IpDetector {

    @NonNull
    public final HttpClient client;

    @Nullable
    public IpInfo ipInfo;

    public IpDetector(@NonNull HttpClient client) {
        this.ipInfo = null;
        this.client = client;
    }

    public i.l_2<IpInfo> fetchIpInfo() {
        return requestIp().q((task) -> getCachedResult(task));
    }

    @Nullable
    public final IpInfo getCachedResult(i.l_2<?> asyncTask) throws Exception {
        return this.ipInfo;
    }

    @Nullable
    public final IpInfo cacheResult(i.l_2<?> asyncTask) throws Exception {
        // A null result leaves the cached IpInfo untouched, but that null is still returned to the
        // next step.
        if (asyncTask.F() != null) {
            this.ipInfo = (IpInfo) asyncTask.F();
        }
        return (IpInfo) asyncTask.F();
    }

    public i.l_2<IpInfo> requestIp() {
        i.m_2<IpInfo> completionSource = new i.m_2<>();

        client.get("https://api64.ipify.org/?format=json", new HashMap<>(), new ResponseCallback<CallbackData>() {
            @Override
            public void onError(@NonNull BaseSession baseSession) {
                completionSource.f(baseSession);
            }

            @Override
            public void onSuccess(@NonNull ApiRequest apiRequest, @NonNull CallbackData callbackData) {
                try {
                    String result = callbackData.getBody();
                    // The body must be a JSON object with a string "ip". A parse failure or a
                    // missing key falls to the catch and fails the task with an
                    // IllegalArgumentException.
                    String ip = new JSONObject(result).getString("ip");
                    N.H_2 address = new C0_2(ip).I0();
                    // The parsed address picks the version: 4 when j5 holds, 6 when l5 holds,
                    // otherwise 0.
                    if (address.j5()) {
                        completionSource.d(new IpInfo(ip, 4));
                    } else if (address.l5()) {
                        completionSource.d(new IpInfo(ip, 6));
                    } else {
                        completionSource.d(new IpInfo(ip, 0));
                    }
                } catch (Throwable e) {
                    completionSource.f(new IllegalArgumentException(e));
                }
            }
        });

        return completionSource.a().q((t) -> cacheResult(t));
    }

    public static class IpInfo {

        @NonNull
        public final String ip;

        public final int version;

        public IpInfo(@NonNull String ip, int version) {
            this.ip = ip;
            this.version = version;
        }

        public int getVersion() {
            return version;
        }

        @NonNull
        public String getIp() {
            return ip;
        }
    }
}
