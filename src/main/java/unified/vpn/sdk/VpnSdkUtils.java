/*
 * The static initializer passes init a configurator that calls setResultContractInternal with
 * ResultCallback3.DEFAULT.
 */
package unified.vpn.sdk;

public final class VpnSdkUtils {

    static {

        init((localHydraSdkBuilder) -> localHydraSdkBuilder
                .setResultContractInternal(ResultCallback3.DEFAULT));

    }

    public static void init(h1.E_2.a_2 configurator) {

    }
}
