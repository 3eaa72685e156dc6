/*
 * Carries one event with its id, name and property map, which Gson can fill from JSON.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import com.google.gson.annotations.SerializedName;

/**
 * event and properties carry SerializedName names; id does not.
 */
public class JsonEvent {

    @NonNull
    @SerializedName("event")
    private String event;

    @NonNull
    public String id;

    @NonNull
    @SerializedName("properties")
    private Map<String, Object> properties;

    /**
     * Keeps the given map itself rather than a copy.
     */
    public JsonEvent(@NonNull String id, @NonNull String event, @NonNull Map<String, Object> properties) {
        this.id = id;
        this.event = event;
        this.properties = properties;
    }

    /**
     * Gson uses a no-args constructor when one exists, so fields missing from the JSON keep these
     * empty defaults instead of becoming null.
     */
    public JsonEvent() {
        this.id = "";
        this.event = "";
        this.properties = new HashMap();
    }

    @NonNull
    public String getEvent() {
        return this.event;
    }

    @NonNull
    public String getId() {
        return this.id;
    }

    @NonNull
    public Map<String, Object> getProperties() {
        return this.properties;
    }

    public String toString() {
        return "JsonEvent{id='" + this.id + "', event='" + this.event + "', properties=" + this.properties + '}';
    }
}
