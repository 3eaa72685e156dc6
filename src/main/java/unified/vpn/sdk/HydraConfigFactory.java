/*
 * Builds the protocol spec that pairs the name "hydra" with ClassRegistry entries for its
 * transport factory class and its credentials source class.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import registry.ClassRegistry;

public class HydraConfigFactory {

    /**
     * Creates the Hydra transport config.
     *
     * @return config object
     */
    @NonNull
    public static ProtocolSpec createHydraConfig() {
        return new ProtocolSpec(
                "hydra",
                ClassRegistry.of(HydraTransportFactory.class),
                ClassRegistry.of(HydraCredentialsSource.class));
    }
}
