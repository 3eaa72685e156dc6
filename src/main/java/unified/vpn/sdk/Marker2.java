/*
 * Declares an empty final class with no fields or methods.
 */
package unified.vpn.sdk;

public final class Marker2 {
}
