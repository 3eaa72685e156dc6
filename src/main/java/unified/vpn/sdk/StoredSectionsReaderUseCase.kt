/*
 * Builds a SectionListImpl from storage by loading data and meta for the same descriptors and
 * joining them by section name.
 */
package unified.vpn.sdk

internal class StoredSectionsReaderUseCase(
    private val storedSectionsDataUseCase: StoredSectionsDataUseCase,
    private val storedSectionsMetaUseCase: StoredSectionsMetaUseCase
) {
    suspend fun read(sectionDescriptors: List<SectionDescriptor>): SectionListImpl {
        val dataMap = storedSectionsDataUseCase.load(sectionDescriptors)
        val metaMap = storedSectionsMetaUseCase.load(sectionDescriptors)
        // Keys come from the data map, so every section gets a SectionData. When a section has no
        // meta, it falls back to an empty id list.
        val merged = dataMap.mapValues { (section, data) ->
            val sectionMeta = metaMap[section]?.let {
                SectionMeta(idList = it.idList)
            } ?: SectionMeta(idList = emptyList())
            SectionData(name = section, data = data, meta = sectionMeta)
        }
        return SectionListImpl(merged)
    }
}
