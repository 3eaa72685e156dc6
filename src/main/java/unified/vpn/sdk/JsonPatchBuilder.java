/*
 * Builds an ordered JSON array of patch operations, each an object naming a target path, a key and
 * an action (array-add, object-merge, remove or set), plus a value for every action except remove.
 * Each add method appends one object to the shared operations array and returns the builder, so
 * calls chain. setWhere instead edits the last appended object, so it has to come after the
 * operation it qualifies. toJsonString serialises the array in append order.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPatchBuilder {

    @NonNull
    public final JSONArray operations = new JSONArray();

    public static JsonPatchBuilder create() {
        return new JsonPatchBuilder();
    }

    @NonNull
    public JsonPatchBuilder addToArray(@NonNull String fileName, @NonNull String key, @NonNull Object value) throws JSONException {
        JSONObject patchObject = new JSONObject();
        patchObject.put("path", fileName);
        patchObject.put("key", key);
        patchObject.put("action", "array-add");
        patchObject.put("value", value);

        operations.put(patchObject);
        return this;
    }

    // Adds a where condition to the most recently added operation
    @NonNull
    public JsonPatchBuilder setWhere(@NonNull String fieldName, @NonNull Object value) throws JSONException {
        // On an empty array the index is -1 and getJSONObject throws JSONException; calling
        // setWhere twice on one operation overwrites the earlier condition.
        JSONObject lastObject = operations.getJSONObject(operations.length() - 1);
        lastObject.put("where-field", fieldName);
        lastObject.put("where-value", value);
        return this;
    }

    @NonNull
    public JsonPatchBuilder mergeObject(@NonNull String fileName, @NonNull String key, @NonNull JSONObject value) throws JSONException {
        JSONObject patchObject = new JSONObject();
        patchObject.put("path", fileName);
        patchObject.put("key", key);
        patchObject.put("action", "object-merge");
        patchObject.put("value", value);

        operations.put(patchObject);
        return this;
    }

    @NonNull
    public JsonPatchBuilder remove(@NonNull String fileName, @NonNull String key) throws JSONException {
        // Unlike the other actions, a remove operation carries no value entry.
        JSONObject remove = new JSONObject();
        remove.put("action", "remove");
        remove.put("path", fileName);
        remove.put("key", key);
        operations.put(remove);

        return this;
    }

    @NonNull
    public JsonPatchBuilder set(@NonNull String fileName, @NonNull String key, @NonNull Object value) throws JSONException {
        JSONObject patchObject = new JSONObject();
        patchObject.put("path", fileName);
        patchObject.put("key", key);
        patchObject.put("action", "set");
        patchObject.put("value", value);

        operations.put(patchObject);
        return this;
    }

    @NonNull
    public String toJsonString() {
        return operations.toString();
    }
}
