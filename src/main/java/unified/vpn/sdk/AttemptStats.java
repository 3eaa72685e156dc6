/*
 * Collects telemetry for one request attempt and flattens it into a single Bundle with toBundle.
 * The attempt carries an action, an attempt id, timing, the domains tried, a status code, the
 * first error and extra key-value pairs. A caller builds it when the attempt starts, which fixes
 * startTimeMillis. It feeds in results through addFailedDomain, setSuccessDomain, setStatusCode
 * and recordError as they arrive, and calls toBundle once the attempt ends so the duration covers
 * the whole span. Several setters keep the first meaningful value rather than the last, so later
 * retries do not overwrite what the first outcome recorded.
 */
package unified.vpn.sdk;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AttemptStats {
    @NonNull
    public final String action;

    @NonNull
    public final String attemptId;

    @NonNull
    public final Bundle extras = new Bundle();

    @Nullable
    public String errorMessage;

    @NonNull
    public String endpoint;

    @Nullable
    public String apiId;

    public final long startTimeMillis;

    @NonNull
    public String serverDomain;

    @NonNull
    public String successDomain;

    public final Set<String> failedDomains;

    @NonNull
    public Map<String, Bundle> apiBundles;

    public long statusCode = 0;

    public AttemptStats(@NonNull String action, @NonNull Bundle extras) {
        // A random UUID becomes the attempt id when the caller has none.
        this(action, UUID.randomUUID().toString(), extras);
    }

    public AttemptStats(@NonNull String action,
                 @NonNull String attemptId,
                 @NonNull Bundle extras) {
        // The caller's entries are copied into this object's own Bundle, so keys the caller adds
        // to its Bundle afterwards do not appear here.
        this.extras.putAll(extras);
        this.failedDomains = new HashSet<>();
        this.successDomain = "";
        this.action = action;
        this.attemptId = attemptId;
        this.startTimeMillis = System.currentTimeMillis();
        // endpoint starts as the action name until setEndpoint replaces it.
        this.endpoint = action;
        this.serverDomain = "";

        this.apiBundles = new HashMap<>();
        // An empty bundle is stored under the key "api", so toBundle called with that session code
        // finds a bundle to merge.
        this.apiBundles.put("api", new Bundle());
    }

    public void putString(@NonNull String key, @NonNull String value) {
        extras.putString(key, value);
    }

    public void putAll(@NonNull Bundle bundle) {
        extras.putAll(bundle);
    }

    public void addFailedDomain(@NonNull String failedDomain) {
        failedDomains.add(failedDomain);

        // serverDomain is filled from the failed domain only while it is still empty, so the first
        // value set wins.
        if (TextUtils.isEmpty(serverDomain)) {
            serverDomain = Uri.parse(failedDomain).getHost();
        }
    }

    @NonNull
    public Map<String, Bundle> getApiBundles() {
        return apiBundles;
    }

    public void setApiId(@Nullable String apiId) {
        this.apiId = apiId;
    }

    public void setEndpoint(@NonNull String endpoint) {
        this.endpoint = endpoint;
    }

    public void recordError(@NonNull Throwable throwable) {
        // Only the first error is kept; later errors are ignored while errorMessage is non-empty.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = describeError(throwable);
        }
    }

    public void setApiBundles(@NonNull Map<String, Bundle> apiBundles) {
        this.apiBundles = apiBundles;
    }

    public void setServerDomain(@NonNull String serverDomain) {
        // Unlike the other domain setters, this one overwrites unconditionally, and it stores only
        // the host part.
        this.serverDomain = Uri.parse(serverDomain).getHost();
    }

    public void setStatusCode(int statusCode) {
        // A zero status never overwrites an earlier non-zero one, but any non-zero status replaces
        // what is stored; for example, 503 then 0 leaves 503, while 503 then 200 leaves 200.
        if (this.statusCode == 0 || statusCode != 0) {
            this.statusCode = statusCode;
        }
    }

    public void setSuccessDomain(@NonNull String successDomain) {
        this.successDomain = successDomain;
        if (TextUtils.isEmpty(serverDomain)) {
            // successDomain keeps the full string, while serverDomain receives only its host, and
            // only when no earlier call has set it.
            serverDomain = Uri.parse(successDomain).getHost();
        }
    }

   @NonNull
    public final String describeError(@NonNull Throwable throwable) {
        // The cause, when present, is described instead of the wrapper. Class name and message are
        // joined with no separator, and a null message is appended as the text "null".
        final Throwable valueThrowable = throwable.getCause();

        if (valueThrowable != null) {
            return valueThrowable.getClass().getName() + valueThrowable.getMessage();
        }

        return throwable.getClass().getName() + throwable.getMessage();
    }

    @NonNull
    public Bundle toBundle(@NonNull String sessionCode) {
        // Duration is measured at call time, so each call to toBundle reports a different
        // duration.
        final long duration = System.currentTimeMillis() - startTimeMillis;

        Bundle bundle = new Bundle();
        bundle.putString("action", action);

        // If extras carry their own attempt_id, the generated one is left out; extras are merged
        // last and would replace it anyway.
        if (!extras.containsKey("attempt_id")) {
            bundle.putString("attempt_id", attemptId);
        }

        bundle.putStringArrayList("failed_domains", new ArrayList<>(failedDomains));
        bundle.putString("success_domain", successDomain);
        bundle.putString("server_domain", serverDomain);
        bundle.putString("duration", String.valueOf(duration));
        bundle.putString("endpoint", endpoint);
        bundle.putString("status_code", String.valueOf(statusCode));
        bundle.putString("start_ts", String.valueOf(startTimeMillis));
        bundle.putString("api_id", apiId);
        bundle.putString("error_message", errorMessage);

        // Only the api bundle stored for the given session code is merged; an unknown code adds
        // nothing.
        Bundle apiBundle =  apiBundles.get(sessionCode);
        if (apiBundle != null) {
            bundle.putAll(apiBundle);
        }

        // Extras are merged last, so any extra key overrides a field of the same name written
        // above.
        bundle.putAll(extras);
        return bundle;
    }
}
