/*
 * Groups a key with a list of collector entries and one transport entry, each wrapped in p.c_2 and
 * bounded to InfoCollector or TrackerTransport subtypes, with Gson names for reading them from
 * JSON.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class CollectorSetup {

    @SerializedName("key")
    @NonNull
    private final String key;

    @SerializedName("collectors")
    @NonNull
    private final List<p.c_2<? extends InfoCollector>> collectors;

    @SerializedName("transport")
    @NonNull
    private final p.c_2<? extends TrackerTransport> transport;

    /**
     * Stores the given list reference as it is, so getCollectors returns that same list.
     */
    public CollectorSetup(@NonNull String key, @NonNull List<p.c_2<? extends InfoCollector>> collectors, @NonNull p.c_2<? extends TrackerTransport> transport) {
        this.key = key;
        this.collectors = collectors;
        this.transport = transport;
    }

    @NonNull
    public List<p.c_2<? extends InfoCollector>> getCollectors() {
        return this.collectors;
    }

    @NonNull
    public String getKey() {
        return this.key;
    }

    @NonNull
    public p.c_2<? extends TrackerTransport> getTransport() {
        return this.transport;
    }
}
