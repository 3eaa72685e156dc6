/*
 * Stores an access token in a key-value store under either a base key or the base key plus a dot
 * and an account suffix. Writes go only to the suffixed key, reads prefer it and fall back to the
 * base key, and clear removes both, so getToken, isActive and clear all share the key that
 * getStorageKey picks.
 */
package unified.vpn.sdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Stores and resolves the access token for the current account.
 */
public class AccessTokenStorage implements TunnelController {
    @NonNull
    public static final String ACCESS_TOKEN_KEY =
            "com.anchorfree.hydrasdk.KEY_ACCESS_TOKEN";
    @NonNull
    public final KeyValueStorage storage;
    @NonNull
    public final String accountSuffix;

    public AccessTokenStorage(@NonNull KeyValueStorage storage,
                              @NonNull String accountSuffix) {
        this.storage = storage;
        this.accountSuffix = accountSuffix;
    }

    @NonNull
    public static String keyFor(@NonNull String accountId) {
        // An empty id maps to the bare base key, as getStorageKey does, so setToken and getToken
        // use the same entry for any suffix.
        if (TextUtils.isEmpty(accountId)) {
            return ACCESS_TOKEN_KEY;
        } else {
            return String.format("%s.%s", ACCESS_TOKEN_KEY, accountId);
        }
    }

    @Override
    @NonNull
    public String getToken() {
        String token = storage.getString(getStorageKey(), "");
        String baseToken = storage.getString(ACCESS_TOKEN_KEY, "");
        // With suffix "a" and nothing under the suffixed key, the base entry is returned, or ""
        // when that is empty too.
        return TextUtils.isEmpty(token) ? baseToken : token;
    }

    @Override
    public void clear() {
        storage.edit()
                .remove(getStorageKey())
                .remove(ACCESS_TOKEN_KEY)
                .apply();
    }

    @Override
    public ConnectionHandle connect(@NonNull ConnectionParams connectionParams) {
        return storage.bind(getStorageKey(), connectionParams);
    }

    @Override
    public boolean isActive() {
        return !TextUtils.isEmpty(getToken());
    }

    @Override
    public void setToken(@NonNull String token) {
        storage.edit().putString(keyFor(accountSuffix), token).apply();
    }

    @NonNull
    public final String getStorageKey() {
        return TextUtils.isEmpty(accountSuffix)
                ? ACCESS_TOKEN_KEY
                : String.format("%s.%s", ACCESS_TOKEN_KEY, accountSuffix);
    }
}
