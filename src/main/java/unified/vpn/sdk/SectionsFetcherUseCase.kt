/*
 * Brings stored section configs up to date by loading, for each section whose stored version
 * differs from the requested one, that version, then saving its version and body.
 */
package unified.vpn.sdk

import android.os.Bundle

class SectionsFetcherUseCase(
    private val sectionVersionLoaderUseCase: SectionVersionLoaderUseCase,
    private val configStorageRepository: ConfigStorageRepository
) {

    suspend fun loadSections(analyticsBundle: Bundle, sectionAndVersion: Map<String, String>) {
        for ((section, version) in sectionAndVersion) {
            // An exception for one section is dropped here, so the loop goes on to the next.
            runCatching {
                if (configStorageRepository.getSectionVersion(section) != version) {
                    val sectionConfig = sectionVersionLoaderUseCase.load(analyticsBundle, section, version)
                    // A null config leaves the stored version as it was, so that section is tried
                    // again on the next call.
                    if (sectionConfig != null) {
                        configStorageRepository.updateSectionVersion(section, version)
                        configStorageRepository.updateSectionData(section, sectionConfig)
                    }
                }
            }
        }
    }

    // Writes the section body that its caller passes, replacing the stored data.
    suspend fun clearSection(section: String, body: String) {
        configStorageRepository.updateSectionData(section, body)
    }

}
