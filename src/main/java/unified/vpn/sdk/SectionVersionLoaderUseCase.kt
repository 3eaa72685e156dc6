/*
 * Fetches one section's config at a given version through TokenApi, turning a failed result into
 * null.
 */
package unified.vpn.sdk

import android.os.Bundle

class SectionVersionLoaderUseCase(
    private val tokenApi: TokenApi
) {

    suspend fun load(bundle: Bundle, section: String, version: String): String? {
        return tokenApi.getConfig(section, version, bundle).getOrNull()
    }
}
