/*
 * Interface whose only member is a shared Logger tagged Tls12Api19Compat.
 */
package unified.vpn.sdk;

public interface Tls12Compat {

    Logger log = Logger.create("Tls12Api19Compat");
}
