/*
 * Reads and writes per-section meta through ConfigStorageRepository, keyed by section name.
 */
package unified.vpn.sdk

internal class StoredSectionsMetaUseCase(
    private val configStorageRepository: ConfigStorageRepository
) {
    suspend fun load(sections: List<SectionDescriptor>): Map<String, ConfigSectionMeta> = sections.associate { section ->
        section.sectionName to configStorageRepository.getSectionMeta(section.sectionName)
    }

    /**
     * Writes the entries one at a time; an empty map writes nothing.
     */
    suspend fun save(metaMap: Map<String, ConfigSectionMeta>) = metaMap.forEach { (sectionName, meta) ->
        configStorageRepository.updateSectionMeta(sectionName, meta)
    }
}
