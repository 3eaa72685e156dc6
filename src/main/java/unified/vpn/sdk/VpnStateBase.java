/*
 * BaseSession subclass that adds no fields or methods of its own.
 */
package unified.vpn.sdk;

public class VpnStateBase extends BaseSession {
    /**
     * Marker class
     */
}
