package unified.vpn.sdk

import android.os.Bundle
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * UseCase для загрузки и обработки конфигурационных секций
 */
class ConfigFetcherUseCase(
    private val configSettingsUseCase: ConfigSettingsUseCase,
    private val configDataLoaderUseCase: ConfigDataLoaderUseCase,
    private val sectionsFetcherUseCase: SectionsFetcherUseCase,
    private val storedSectionsVersionUseCase: StoredSectionsVersionUseCase,
    private val storedSectionsMetaUseCase: StoredSectionsMetaUseCase,
    private val storedSectionsReaderUseCase: StoredSectionsReaderUseCase,
    private val embeddedDebugConfigFetcher: StorageMigrator,
    private val sectionListMaker: SectionListMaker,
) {

    /**
     * Загрузить секции или получить актуальные из хранилища
     *
     * @param params параметры, передаваемые загрузчику конфигурации
     * @param sectionsToFetch список секций для загрузки
     * @return актуальный список секций
     *
     * Логика:
     * 1. Проверяем наличие whoami.json - если есть, используем его и TTL из него
     * 2. Если файла нет - загружаем секции, передавая сохранённые версии
     * 3. Если ответ получен, обновляем секции на диске
     * 4. Если ответ пуст, используем fallback config
     * 5. Читаем актуальные секции с диска
     */
    suspend fun load(
        params: Map<String, String>,
        sectionsToFetch: List<SectionDescriptor>
    ): SectionList {
        // All reads and writes below run on the IO dispatcher, so callers may suspend from the
        // main thread.
        return withContext(Dispatchers.IO) {
            val bundle = Bundle()
            // One random id per call, carried in the bundle so the loader and fetcher calls of
            // this attempt share it.
            val id = UUID.randomUUID().toString()
            bundle.putString("attempt_id", id)

            // Проверяем наличие whoami.json
            val embeddedJson = embeddedDebugConfigFetcher.readDebugConfig()
            val pairTtlConfig = sectionListMaker.parse(embeddedJson)

            // A parsable embedded file wins: the server is never asked and stored versions are not
            // read.
            if (pairTtlConfig != null) {
                // Нашли whoami.json - используем его
                Log.d("whoami_embedded", "working with whoami.json")
                processWithFallbackAndDebugConfigs(pairTtlConfig, bundle = bundle)
            } else {
                // whoami.json не найден - загружаем с сервера
                Log.d("whoami_embedded", "working with load sections")
                val storedVersions = storedSectionsVersionUseCase.loadVersions(sectionsToFetch)
                val response = configDataLoaderUseCase.load(params, bundle, storedVersions)

                // A null response falls back to the embedded fallback file; if that fails to
                // parse, nothing is written.
                if (response != null) {
                    // Ответ получен - обновляем секции
                    processConfig(
                        serverResponseConfig = response.getConfigsMap(),
                        bundle = bundle,
                        ttlMillis = response.getTtlMillis()
                    )
                } else {
                    // Ответ пуст - используем fallback config
                    Log.d("whoami_embedded", "working with fallback as response == null")
                    val fallbackConfig = embeddedDebugConfigFetcher.readFallbackConfig()
                    val parsedFallback = sectionListMaker.parse(fallbackConfig)
                    processWithFallbackAndDebugConfigs(parsedFallback, bundle)
                }
            }

            // Читаем актуальные секции с диска
            val actualSections = storedSectionsReaderUseCase.readSections(sectionsToFetch)
            // Sections are always read from disk, so when no branch wrote anything the previously
            // stored ones are returned.
            Log.d("whoami", "SectionList rslt : ${actualSections}")
            actualSections
        }
    }

    /**
     * Основная логика обработки конфигурации
     *
     * Сохраняет TTL в настройки, сохраняет метаданные секций и загружает секции по их версиям.
     */
    private suspend fun processConfig(
        serverResponseConfig: Map<String, ConfigDataSection>?,
        bundle: Bundle,
        ttlMillis: Long
    ) {
        // Сохраняем TTL
        configSettingsUseCase.save(config = CdmsConfig(ttlMillis))

        // Подготавливаем метаданные для сохранения
        val metadataToSave = mutableMapOf<String, String>()
        val metaToSave = mutableMapOf<String, ConfigSectionMeta>()

        serverResponseConfig?.forEach {
            val serviceName = it.key
            val section = it.value
            // Sections without a version text are never fetched, though their id list may still be
            // stored.
            val versionText = section.getVersionText()
            if (!versionText.isNullOrEmpty()) {
                metadataToSave[serviceName] = versionText
            }
            val idList = section.getIdList()
            if (idList != null) {
                metaToSave[serviceName] = ConfigSectionMeta(idList)
            }
        }

        // Сохраняем метаданные
        if (metaToSave.isNotEmpty()) {
            // Meta is written before any section fetch starts.
            storedSectionsMetaUseCase.saveMeta(metaToSave)
        }

        // Загружаем секции по их версиям
        if (metadataToSave.isEmpty()) {
            // No versions means nothing to fetch; TTL and meta are already saved.
            return
        }
        sectionsFetcherUseCase.loadSections(
            analyticsBundle = bundle,
            sectionAndVersion = metadataToSave
        )
    }

    private suspend fun processWithFallbackAndDebugConfigs(
        pairTtlConfig: Pair<Long, SectionList>?,
        bundle: Bundle
    ) {
        // Null input writes nothing, not even the TTL.
        if (pairTtlConfig == null) return

        Log.d("whoami_embedded", "pairTtlConfig != null is true")

        val (ttlMillis, sectionList) = pairTtlConfig
        // Only each section's id list goes through processConfig; the bodies come from the file
        // itself.
        val sectionDataMap = sectionList.getSectionsMapRaw()

        // Преобразуем в формат серверного ответа
        val serverResponseConfig = sectionDataMap.mapValues { (_, value) ->
            ConfigDataSection(null, null, value.meta.ids)
        }

        // Вызываем обработчик
        processConfig(serverResponseConfig, bundle, ttlMillis)

        sectionList.getSectionsMapRaw().forEach {
            val body = it.value.content
            val sectionDescriptor = it.key
            // Each body is written after processConfig has saved TTL and meta.
            sectionsFetcherUseCase.clearSection(
                section = sectionDescriptor,
                body = body
            )
        }
        Log.d("whoami_embedded", "from file parsed : $sectionList")
    }

}
