/*
 * Declares an empty final class; it has no members.
 */
package unified.vpn.sdk;

public final class SdkHelpers {
}
