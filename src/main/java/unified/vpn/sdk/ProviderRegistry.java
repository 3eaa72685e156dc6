/*
 * Looks up SectionData by SectionDescriptor, which may return null, or returns all providers in a
 * String-keyed map.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface ProviderRegistry {

    @Nullable
    SectionData getProvider(@NonNull SectionDescriptor descriptor);

    @NonNull
    Map<String, SectionData> getProviders();

}
