package unified.vpn.sdk;

/**
 * Has no elements and no explicit retention, so it is kept in class files but not visible through
 * reflection at runtime.
 */
public @interface SdkMarker2 {
}
