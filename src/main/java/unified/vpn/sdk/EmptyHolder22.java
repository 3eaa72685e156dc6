/*
 * Final class with no fields or methods, so it holds nothing.
 */
package unified.vpn.sdk;

public final class EmptyHolder22 {
}
