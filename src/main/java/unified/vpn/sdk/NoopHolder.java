/*
 * Declares a final class with no members.
 */
package unified.vpn.sdk;

public final class NoopHolder {
}
