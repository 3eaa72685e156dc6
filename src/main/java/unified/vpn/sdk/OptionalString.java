/*
 * Wraps a String that may be null, exposed both as a public final field and through getValue.
 */
package unified.vpn.sdk;

import androidx.annotation.Nullable;

public class OptionalString {
    @Nullable
    public final String value;

    public OptionalString(@Nullable String value) {
        this.value = value;
    }

    @Nullable
    public String getValue() {
        return value;
    }
}
