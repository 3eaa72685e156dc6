/*
 * Wraps one non-null string, exposed both as a public field and through getValue.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public class NamedValue implements SdkMarker {
    @NonNull
    public final String value;

    public NamedValue(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    public String getValue() {
        return value;
    }
}
