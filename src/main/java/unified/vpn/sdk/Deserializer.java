/*
 * Turns a string into an instance of the given class, and may throw any exception.
 */
package unified.vpn.sdk;

public interface Deserializer {
    <T> T deserialize(String json, Class<T> type) throws Exception;
}
