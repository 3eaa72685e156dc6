/*
 * Gson-mapped wrapper whose single "data" key holds the CollectorSetup list. getData returns that
 * same list instance, not a copy.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class Payload {

    @SerializedName("data")
    @NonNull
    private final List<CollectorSetup> data;

    public Payload(@NonNull List<CollectorSetup> data) {
        this.data = data;
    }

    @NonNull
    public List<CollectorSetup> getData() {
        return data;
    }
}
