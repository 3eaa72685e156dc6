/*
 * Empty final class that declares no constants or methods.
 */
package unified.vpn.sdk;

public final class SdkConstants {

}
