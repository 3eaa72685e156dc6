package unified.vpn.sdk;

/**
 * Declares no fields or methods, so it carries no state.
 * Declares no members and is final, so it can't be subclassed.
 */
public final class EmptyHolder {
}
