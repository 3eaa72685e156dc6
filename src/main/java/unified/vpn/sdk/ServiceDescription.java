/*
 * Immutable holder for one description string, serialized under the JSON key "description"
 * regardless of the Java field name.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import com.google.gson.annotations.SerializedName;

public class ServiceDescription {

    @SerializedName("description")
    final String description;

    public ServiceDescription(@NonNull String description) {
        this.description = description;
    }

    public @NonNull
    String getDescription() {
        return description;
    }
}
