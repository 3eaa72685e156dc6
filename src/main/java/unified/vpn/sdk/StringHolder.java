/*
 * Interface for a mutable string slot, read with get and written with set.
 */
package unified.vpn.sdk;

public interface StringHolder {
    void set(String value);

    String get();
}
