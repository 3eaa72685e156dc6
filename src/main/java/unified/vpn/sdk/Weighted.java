/*
 * Interface for objects that report an integer weight through a single method.
 */
package unified.vpn.sdk;

public interface Weighted {
    int weight();
}
