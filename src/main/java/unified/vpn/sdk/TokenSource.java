/*
 * Single-method contract for anything that supplies a token string.
 */
package unified.vpn.sdk;

public interface TokenSource {

    @Annotations.Marker
    String getToken();
}
