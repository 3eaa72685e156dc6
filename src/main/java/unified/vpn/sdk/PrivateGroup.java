/*
 * Holds a single group name, which Gson serializes under the key "name", and includes it in the
 * toString output.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class PrivateGroup {

    @NonNull
    @SerializedName("name")
    private String name;

    public PrivateGroup(@NonNull String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }

    @Override
    public @NonNull
    String toString() {
        return "PrivateGroup{" +
                "name='" + name + '\'' +
                '}';
    }
}
