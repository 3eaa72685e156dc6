package unified.vpn.sdk;

/**
 * Has no members; only the type itself can be referenced.
 * Declares no members and is final, so it can't be subclassed.
 */
public final class EmptyStub {
}
