package unified.vpn.sdk;

/**
 * Declares an empty final class that has no members and cannot be extended.
 */
public final class ReservedHolderC {
}
