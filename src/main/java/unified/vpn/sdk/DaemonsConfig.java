/*
 * Holds the "daemons" array that Gson maps by its SerializedName. getDaemons returns a read-only
 * view over the list the constructor stored, which is not copied.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class DaemonsConfig {

    @SerializedName("daemons")
    @NonNull
    private final List<p.c_2<Daemon>> daemons;

    public DaemonsConfig(@NonNull List<p.c_2<Daemon>> daemons) {
        this.daemons = daemons;
    }

    @NonNull
    public List<p.c_2<Daemon>> getDaemons() {
        return Collections.unmodifiableList(daemons);
    }
}
