/*
 * Stores parsed sections keyed by section name and serves them as a provider registry; filtering
 * builds a new instance and leaves the stored map unchanged.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class SectionListImpl(
    @SerializedName("sections_map")
    private val sectionsMap: Map<String, SectionData>,
) : ProviderRegistry {

    // Работает как Map<SectionId , SectionConfig>
    override fun getProvider(sectionDescriptor: SectionDescriptor): SectionData? {
        // Lookup uses only the descriptor's section name; an unknown name gives null.
        return sectionsMap[sectionDescriptor.sectionName]
    }

    override fun getProviders(): Map<String, SectionData> {
        return sectionsMap
    }

    fun getSectionsMapRaw(): Map<String, SectionData> {
        return sectionsMap
    }

    /**
     * Оставляет только секции, имена которых есть в переданных дескрипторах.
     */
    fun filterByDescriptors(sectionDescriptor: List<SectionDescriptor>): SectionListImpl {
        // Collecting the names into a set makes duplicate descriptors harmless, and an empty list
        // yields an empty instance.
        val sectionNames = sectionDescriptor.map { it.sectionName }.toSet()

        val filtered = sectionsMap.filter {
            sectionNames.contains(it.key)
        }

        return SectionListImpl(filtered)
    }

    fun isEmpty() = sectionsMap.isEmpty()
}
