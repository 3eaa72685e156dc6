/*
 * Looks up each given section's stored version by name and returns a map from name to version. A
 * repeated name yields one entry.
 */
package unified.vpn.sdk

internal class StoredSectionsVersionUseCase(
    private val configStorageRepository: ConfigStorageRepository
) {
    suspend fun load(sections: List<SectionDescriptor>): Map<String, String> = sections.associate { section ->
        section.sectionName to configStorageRepository.getSectionVersion(section.sectionName)
    }
}
