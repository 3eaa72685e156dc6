/*
 * Empty interface with no methods, so any class can implement it.
 */
package unified.vpn.sdk;

public interface SdkMarker3 {
}
