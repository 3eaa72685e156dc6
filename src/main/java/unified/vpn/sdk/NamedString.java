/*
 * Wraps one non-null string, exposed both as the public final value field and through getValue.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public class NamedString implements SdkMarker {
    public final String value;

    public NamedString(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    public String getValue() {
        return value;
    }
}
