package unified.vpn.sdk;

/*
 * Marker interface.
 */
public interface SdkMarker {
}
