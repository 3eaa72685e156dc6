/*
 * Empty interface declaring no methods, acting as a type tag.
 */
package unified.vpn.sdk;

public interface Marker
{
}
