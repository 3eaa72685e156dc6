/*
 * Debug hooks that reach SDK services through the ServiceLocator and alter stored state. They
 * clear URL health stats, move a carrier's credential expiry timestamp into the past or future,
 * swap the stored username and password, toggle fallback URLs and replace the access token. Each
 * method resolves its dependency with require at call time, so the locator must already hold that
 * service when the method is called.
 */
package unified.vpn.sdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

@Keep
class UnifiedSdkDebug {

    @NonNull
    private static final Logger LOGGER = Logger.create("UnifiedSdkDebug");

    public UnifiedSdkDebug() {
    }

    /**
     * Drops all records in the URL health store that the URL rotators are constructed with.
     */
    public void clearUrlRotatorStats() {
        ServiceLocator.getInstance()
                .require(UrlHealthStore.class)
                .clearAll();
    }

    public void expireCredentials(@NonNull String carrierId) {
        LOGGER.debug("#DEBUG expireCredentials: %s", carrierId);
        StorageConfig storage = ServiceLocator.getInstance().require(StorageConfig.class);
        // The key is the carrier id plus a fixed suffix; for example, carrier "abc" gives
        // "abc_com.anchorfree.hydrasdk.credentials.EXP_DATE". At a clock of 10,000,000 ms the
        // stored value is 8,200,000.
        storage.edit()
                .putLong(
                        carrierId + "_com.anchorfree.hydrasdk.credentials.EXP_DATE",
                        System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30) // 30 mins ago
                )
                .apply();
    }

    public void expireCredentialsUserNamePassword(@NonNull String carrierId, @NonNull String userName, @NonNull String password) {
        LOGGER.debug("#DEBUG expireCredentialsUserNamePassword: %s username: %s", carrierId, userName);
        StorageConfig storage = ServiceLocator.getInstance().require(StorageConfig.class);
        CredentialsStorage credentialsStorage = new CredentialsStorage(storage, carrierId);
        // The stored credentials are rebuilt with only the username and password replaced. Every
        // other field, including createTime and expireTime, is copied over, so the expiry itself
        // is unchanged.
        VpnCredentials currentCredentials = credentialsStorage.read();
        if (currentCredentials != null) {
            VpnCredentials newCredentials = new VpnCredentials(
                    currentCredentials.getProtocol(),
                    userName,
                    password,
                    currentCredentials.getCert(),
                    currentCredentials.getIpAddr(),
                    currentCredentials.getOpenVpnCert(),
                    currentCredentials.getClientIp(),
                    currentCredentials.getCreateTime(),
                    currentCredentials.getExpireTime(),
                    currentCredentials.getHydraCert(),
                    currentCredentials.getUserCountry(),
                    currentCredentials.getUserCountryRegion(),
                    currentCredentials.getServers(),
                    currentCredentials.getProxies(),
                    currentCredentials.getConfig(),
                    currentCredentials.getHydraRoutes()
            );
            // The write replaces the carrier's stored credentials through the same
            // CredentialsStorage that read them.
            credentialsStorage.write(newCredentials);
        } else {
            // With nothing stored there is nothing to rewrite, so the call only logs.
            LOGGER.debug("#DEBUG expireCredentialsUserNamePassword stored creds are empty. Connect first time");
        }
    }

    /**
     * Uses the same key as expireCredentials but sets it 30 minutes ahead. For example, at
     * 10,000,000 ms it stores 11,800,000.
     */
    public void notExpireCredentials(@NonNull String carrierId) {
        LOGGER.debug("#DEBUG notExpireCredentials: %s", carrierId);
        StorageConfig storage = ServiceLocator.getInstance().require(StorageConfig.class);
        storage.edit()
                .putLong(
                        carrierId + "_com.anchorfree.hydrasdk.credentials.EXP_DATE",
                        System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30) // 30 mins after
                )
                .apply();
    }

    public void setUseFallbackUrls(boolean p) {
        LOGGER.debug("#DEBUG setUseFallbackUrls: %s", p);
        // The flag goes to the shared SessionPolicy instance, so every component holding that
        // policy sees the change.
        ServiceLocator.getInstance().require(SessionPolicy.class)
                .setUseFallbackUrls(p);
    }

    public void updateAccessToken(@NonNull String carrierId, @NonNull String accessToken) {
        // Only the carrier id is logged, never the token itself.
        LOGGER.debug("#DEBUG updateAccessToken: %s", carrierId);
        StorageConfig storage = ServiceLocator.getInstance().require(StorageConfig.class);
        // A new AccessTokenStorage bound to this carrier writes the token into the same
        // StorageConfig.
        new AccessTokenStorage(storage, carrierId).setToken(accessToken);
    }
}
