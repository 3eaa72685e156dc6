/*
 * Wraps ConfigStorageRepository to read, save and wipe stored section data. Clearing works on the
 * full section list that loadAll returns.
 */
package unified.vpn.sdk

internal class StoredSectionsDataUseCase(
    private val configStorageRepository: ConfigStorageRepository
) {
    suspend fun clearSectionsData() {
        val currentSections = loadAll()
        currentSections.getSectionsMapRaw().forEach { (_, section) ->
            configStorageRepository.updateSectionData(section.sectionName, "")
            configStorageRepository.updateSectionMeta(section.sectionName, ConfigSectionMeta(emptyList()))
        }
    }

    suspend fun load(sections: List<SectionDescriptor>): Map<String, String> = sections.associate { section ->
        section.sectionName to configStorageRepository.getSectionData(section.sectionName)
    }

    suspend fun loadAll(): SectionListImpl {
        // Falls back to an empty list when storage has nothing, so clearing then does nothing.
        return configStorageRepository.loadSections() ?: SectionListImpl(emptyMap())
    }

    suspend fun saveSectionsData(sections: SectionListImpl) {
        configStorageRepository.saveSections(sections)
    }
}
