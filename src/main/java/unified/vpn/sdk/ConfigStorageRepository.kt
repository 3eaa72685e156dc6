/*
 * Keeps remote-config state in a KeyValueStorage: a token, the whole config, a section list, and
 * per-section data, meta and version. Every key is a fixed prefix plus carrierId, and section keys
 * also add the section name. Objects are written as strings from gson.C and read back with gson.o.
 * Token methods run on the caller's thread, while the rest switch to Dispatchers.IO and must be
 * called from a coroutine.
 */
package unified.vpn.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import y.e_2

class ConfigStorageRepository(
    private val storeHelper: KeyValueStorage,
    private val carrierId: String,
    private val gson: e_2
) {

    /**
     * Any exception thrown by gson.o becomes null rather than reaching the caller, so a missing or
     * unreadable token looks the same as no token.
     */
    fun loadToken(): ConfigTokenResponse? {
        val tokenString: String = storeHelper.getString(tokenKey(), "")
        return runCatching {
            gson.o(tokenString, ConfigTokenResponse::class.java)
        }.getOrElse {
            null
        }
    }

    /**
     * A null token is passed on to gson.C as is, so whatever string it returns is stored.
     */
    fun saveToken(token: ConfigTokenResponse?) {
        storeHelper.edit().putString(tokenKey(), gson.C(token)).apply()
    }

    /**
     * Follows the same null-on-exception rule as loadToken, but reads on Dispatchers.IO.
     */
    suspend fun loadConfig(): CdmsConfig? {
        return withContext(Dispatchers.IO) {
            val config: String = storeHelper.getString(rawKey(), "")
            runCatching {
                gson.o(config, CdmsConfig::class.java)
            }.getOrElse {
                null
            }
        }
    }

    suspend fun saveConfig(config: CdmsConfig) {
        withContext(Dispatchers.IO) {
            val configString = gson.C(config)
            storeHelper.edit().putString(rawKey(), configString).apply()
        }
    }

    suspend fun updateSectionMeta(section: String, sectionMeta: ConfigSectionMeta) {
        withContext(Dispatchers.IO) {
            val metaString = gson.C(sectionMeta)
            storeHelper.edit().putString(sectionMetaKey(section), metaString).apply()
        }
    }

    /**
     * Unlike the other loaders, the storage read also sits inside runCatching, so an exception
     * from getString also yields null.
     */
    suspend fun getSectionMeta(section: String): ConfigSectionMeta? {
        return withContext(Dispatchers.IO) {
            runCatching {
                val meta: String = storeHelper.getString(sectionMetaKey(section), "")
                gson.o(meta, ConfigSectionMeta::class.java)
            }.getOrElse {
                null
            }
        }
    }

    /**
     * The version is stored as a plain string with no gson step, and "" comes back when nothing is
     * stored.
     */
    suspend fun getSectionVersion(section: String): String {
        return withContext(Dispatchers.IO) {
            storeHelper.getString(sectionVersionKey(section), "")
        }
    }

    suspend fun updateSectionVersion(section: String, version: String) {
        withContext(Dispatchers.IO) {
            storeHelper.edit().putString(sectionVersionKey(section), version).apply()
        }
    }

    /**
     * Returns the raw stored string unchanged, and "" when nothing is stored for the section.
     */
    suspend fun getSectionData(section: String): String {
        return withContext(Dispatchers.IO) {
            storeHelper.getString(sectionDataKey(section), "")
        }
    }

    suspend fun updateSectionData(section: String, data: String) {
        withContext(Dispatchers.IO) {
            storeHelper.edit().putString(sectionDataKey(section), data).apply()
        }
    }

    /**
     * Any exception thrown by gson.o becomes null here too.
     */
    suspend fun loadSections(): SectionListImpl? {
        return withContext(Dispatchers.IO) {
            val sections: String = storeHelper.getString(sectionsKey(), "")
            runCatching {
                gson.o(sections, SectionListImpl::class.java)
            }.getOrElse {
                null
            }
        }
    }

    suspend fun saveSections(sections: SectionListImpl) {
        withContext(Dispatchers.IO) {
            val sectionsString = gson.C(sections)
            storeHelper.edit().putString(sectionsKey(), sectionsString).apply()
        }
    }

    private fun tokenKey(): String {
        return "$TOKEN_KEY.$carrierId"
    }

    private fun rawKey(): String {
        return "$RAW_KEY.$carrierId"
    }

    private fun sectionsKey(): String {
        return "$SECTIONS_KEY.$carrierId"
    }

    /**
     * For example, with carrierId "c" and section "x", this yields
     * "unified.vpn.sdk.remote.config.section.data.c.x".
     */
    private fun sectionDataKey(section: String): String {
        return "$SECTION_DATA_KEY.$carrierId.$section"
    }

    private fun sectionMetaKey(section: String): String {
        return "$SECTION_META_KEY.$carrierId.$section"
    }

    private fun sectionVersionKey(section: String): String {
        return "$SECTION_VERSION_KEY.$carrierId.$section"
    }

    /**
     * These prefixes are never used bare: the key helpers always append carrierId to each one.
     */
    companion object {
        private const val TOKEN_KEY =
            "unified.vpn.sdk.remote.config.token"
        private const val RAW_KEY =
            "unified.vpn.sdk.remote.config.raw"
        private const val SECTIONS_KEY =
            "unified.vpn.sdk.remote.config.sections"
        private const val SECTION_VERSION_KEY =
            "unified.vpn.sdk.remote.config.section.version"
        private const val SECTION_DATA_KEY =
            "unified.vpn.sdk.remote.config.section.data"
        private const val SECTION_META_KEY =
            "unified.vpn.sdk.remote.config.section.meta"
    }
}
