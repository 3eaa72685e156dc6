/*
 * Final class with no members, holding no state or behaviour.
 */
package unified.vpn.sdk;

public final class NoOpHolderD {
}
