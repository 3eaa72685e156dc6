package unified.vpn.sdk;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import spec.TrackerDelegateSpec;

/**
 * Holder class for optional external dependencies used by the SDK,
 * such as logging, notifications, and configuration providers.
 *
 * <p>Each dependency is wrapped in a {@link TrackerDelegateSpec} and annotated with {@link SerializedName}
 * carrying its key.</p>
 */
public class DependencyHolder {

    /**
     * Delegate for the {@link KeyValueStorage} implementation.
     */
    @SerializedName("keyValueStorage")
    @Nullable
    TrackerDelegateSpec<KeyValueStorage> keyValueStorage;

    /**
     * Delegate for the logger implementation.
     */
    @SerializedName("logger")
    @Nullable
    TrackerDelegateSpec<LogDelegate> logger;

    /**
     * Delegate for creating VPN notifications.
     */
    @SerializedName("notificationDelegate")
    @Nullable
    TrackerDelegateSpec<NotificationFactory> notificationDelegate;

    /**
     * Delegate for configuring the internal OkHttp client.
     */
    @SerializedName("okHttpConfigurer")
    @Nullable
    TrackerDelegateSpec<ResultCallback3> okHttpConfigurer;

    /**
     * Delegate for the URL rotator.
     */
    @SerializedName("urlRotator")
    @Nullable
    TrackerDelegateSpec<ServiceFactory> urlRotator;

    /**
     * Returns the storage delegate used for key-value persistence.
     *
     * @return delegate spec or null if not set
     */
    @Nullable
    public TrackerDelegateSpec<KeyValueStorage> getKeyValueStorage() {
        // Null when no storage delegate was set, so callers must check before use.
        return keyValueStorage;
    }

    /**
     * Returns the logger delegate.
     *
     * @return delegate spec or null
     */
    @Nullable
    public TrackerDelegateSpec<LogDelegate> getLogger() {
        // Null when no logger was set; the field is package-private and may also be set directly.
        return logger;
    }

    /**
     * Returns the notification delegate.
     *
     * @return delegate spec or null
     */
    @Nullable
    public TrackerDelegateSpec<NotificationFactory> getNotificationDelegate() {
        // Null when no notification delegate was set; nothing substitutes a default here.
        return notificationDelegate;
    }

    /**
     * Returns the delegate used to configure the internal OkHttp client instance.
     *
     * @return delegate spec or null
     */
    @Nullable
    public TrackerDelegateSpec<ResultCallback3> getOkHttpConfigurer() {
        // Null when no OkHttp configurer was set; the spec is returned as held.
        return okHttpConfigurer;
    }

    /**
     * Returns the URL rotator delegate.
     *
     * @return delegate spec or null
     */
    @Nullable
    public TrackerDelegateSpec<ServiceFactory> getUrlRotator() {
        // Null when no URL rotator was set; callers must handle that case.
        return urlRotator;
    }
}
