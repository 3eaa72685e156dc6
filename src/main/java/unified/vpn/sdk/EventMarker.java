/*
 * Declares no methods; types implement it only as a marker.
 */
package unified.vpn.sdk;

public interface EventMarker {
}
