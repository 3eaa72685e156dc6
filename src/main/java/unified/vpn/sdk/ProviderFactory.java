/*
 * Wraps a string into an SdkMarker, as a NamedValue through create or a NamedString through
 * createSecondary.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public final class ProviderFactory {

    @NonNull
    public static SdkMarker create(@NonNull String value) {
        return new NamedValue(value);
    }

    @NonNull
    public static SdkMarker createSecondary(@NonNull String sessionId) {
        return new NamedString(sessionId);
    }
}
