/*
 * Empty final class with no members; it declares nothing to use.
 */
package unified.vpn.sdk;

public final class SdkDefaults2 {
}
