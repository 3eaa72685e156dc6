/*
 * Immutable name and label pair. The SerializedName keys "name" and "label" fix the JSON field
 * names, so renaming the Java fields leaves the JSON unchanged.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import com.google.gson.annotations.SerializedName;

public class NamedLabel {

    @SerializedName("name")
    final String name;


    @SerializedName("label")
    final String label;

    public NamedLabel(@NonNull String name, @NonNull String label) {
        this.name = name;
        this.label = label;
    }

    public @NonNull
    String getLabel() {
        return label;
    }

    public @NonNull
    String getName() {
        return  name;
    }

}
