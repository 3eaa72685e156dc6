/*
 * Final class with no members, holding no state or behavior.
 */
package unified.vpn.sdk;

public final class Markers {
}
