package unified.vpn.sdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

/**
 * Token storage that first waits briefly for an asynchronously loaded token and
 * otherwise falls back to the base lookup.
 */
public class AsyncTokenStorage extends BaseTokenStorage {

    public AsyncTokenStorage(@NonNull prefs.PreferenceStore preferenceStore,
                             @NonNull SessionPolicy sessionPolicy,
                             @NonNull UrlHealthStore urlHealthStore,
                             @NonNull BroadcastEventBus broadcastEventBus) {
        super(preferenceStore, sessionPolicy, urlHealthStore, broadcastEventBus);
    }

    /**
     * A timeout, an exception or a null or empty token all end in super.getToken(), so callers
     * always get the base lookup rather than an error.
     */
    @Nullable
    @Override
    public String getToken() {
        tasks.AsyncTask<String> tokenFuture = tokenProvider.loadToken();

        try {
            // Wait for asynchronous token fetch up to 2 seconds.
            tokenFuture.waitForCompletion(2, TimeUnit.SECONDS);

            String token = tokenFuture.getResult();
            if (!TextUtils.isEmpty(token)) {
                return token;
            }
        } catch (Throwable e) {
            LOG.error(e);
        }

        // Fall back to the base implementation.
        return super.getToken();
    }
}
