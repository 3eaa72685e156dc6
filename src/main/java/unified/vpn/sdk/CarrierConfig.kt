/*
 * Keeps carrier configuration sections in sync for callers by combining remote fetching, local
 * storage and push delivery. Each fetch loads sections, saves them, then emits them into a
 * replaying shared flow that starts from stored data and skips consecutive duplicates. Each
 * subscriber collects a flow whose start raises per-section observer counts under a mutex. The
 * first observer starts a refetch loop; later observers that add new sections push their params
 * into it instead. When a collection ends the counts drop, and the loop is cancelled once no
 * section is observed.
 */
package unified.vpn.sdk

import androidx.annotation.VisibleForTesting
import h1.z_2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap

class CarrierConfig(
    private val configTokenUseCase: ConfigTokenProvider,
    private val configFetcherUseCase: ConfigFetcherUseCase,
    private val configSettingsUseCase: ConfigSettingsUseCase,
    private val validTokenUseCase: ValidTokenUseCase,
    private val storedSectionsReaderUseCase: StoredSectionsReaderUseCase,
    private val storedSectionsDataUseCase: StoredSectionsDataUseCase,
    private val keyValueStorage: KeyValueStorage
) : CarrierConfigFacade, CoroutineScope {
    companion object {
        const val TIMEOUT_SECONDS = 900L
    }

    private val logger = Logger.create("CarrierConfig")
    /**
     * SupervisorJob keeps one failing subscription or fetch from cancelling the scope and every
     * other job launched in it.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default + SupervisorJob()

    private val mutex = Mutex()
    /**
     * One replayed value plus DROP_OLDEST means emit never suspends, and late collectors still
     * receive the latest config.
     */
    private val configSender = MutableSharedFlow<SectionListImpl>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Eagerly sharing in this scope loads stored sections as soon as the object is built, so
     * subscribers get stored data before any fetch completes.
     */
    private val configFlow: SharedFlow<SectionListImpl> = configSender
        .onStart {
            emit(storedSectionsDataUseCase.loadAll())
        }.distinctUntilChanged()
        .onEach {
            logger.log("emit from configObservable: $it")
        }.shareIn(scope = this, started = SharingStarted.Eagerly, replay = 1)

    /**
     * This flow has no replay or buffer, so params emitted while no observation loop is collecting
     * are dropped.
     */
    private val sectionsSender = MutableSharedFlow<Map<String, String>>()

    private var observationJob: Job = Job()
    /**
     * A key is present only while at least one active collection observes that section; its value
     * is the number of such collections.
     */
    private val observerCounts = ConcurrentHashMap<SectionDescriptor, Int>()
    private val observedSections = ConcurrentHashMap<SectionDescriptor, Unit>()
    /**
     * One collection job per callback, so subscribing the same callback again first cancels its
     * previous collection.
     */
    private val sectionJobs = mutableMapOf<ValueCallback<ProviderRegistry>, Job>()


    override fun clearToken() {
        configTokenUseCase.clearToken()
    }

    override fun setDebugConfig(debugConfig: String) {
        keyValueStorage.edit()
            .putString("sdk:config:extra:debug:config", debugConfig)
            .apply()
    }

    override fun subscribe(
        params: Map<String, String>,
        sectionDescriptors: List<SectionDescriptor>,
        sectionCallback: ValueCallback<ProviderRegistry>
    ) {
        sectionJobs[sectionCallback]?.cancel()
        val job = launch {
            getSectionsFlow(params, sectionDescriptors).collect {
                sectionCallback.onValue(it)
            }
        }
        sectionJobs[sectionCallback] = job
    }

    override fun update(params: Map<String, String>) {
        // Launched because emit suspends until the observation loop takes the params, which keeps
        // this call non-blocking.
        launch {
            sectionsSender.emit(params)
        }
    }

    override suspend fun fetch(
        params: Map<String, String>,
        sectionDescriptors: List<SectionDescriptor>
    ): ProviderRegistry {
        // Bypasses the observer counts but still emits, so active subscribers also see this
        // result.
        fetchConfig(params, sectionDescriptors)
        return storedSectionsReaderUseCase.readSections(sectionDescriptors)
    }

    override fun clearConfigs() {
        // Storage is cleared without emitting, so current subscribers keep the last config they
        // received.
        launch {
            storedSectionsDataUseCase.clearSectionsData()
            keyValueStorage.edit()
                .putString("sdk:config:extra:debug:config", null)
                .apply()
            keyValueStorage.edit()
                .putString("sdk:config:extra:embedded:config", null)
                .apply()
        }
    }

    override fun setEmbeddedConfig(embeddedConfig: String) {
        keyValueStorage.edit()
            .putString("sdk:config:extra:embedded:config", embeddedConfig)
            .apply()
    }

    override fun unsubscribe(sectionCallback: ValueCallback<ProviderRegistry>) {
        sectionJobs.remove(sectionCallback)?.cancel()
    }

    override fun createProvider(): z_2 {
        return TokenAuthInterceptor(validTokenUseCase)
    }

    private suspend fun fetchConfig(
        params: Map<String, String>,
        sectionDescriptors: List<SectionDescriptor>
    ) {
        val config = configFetcherUseCase.load(params, sectionDescriptors)
        // Saved before it is emitted, since subscribers re-read the sections from storage.
        storedSectionsDataUseCase.saveSectionsData(config)
        configSender.emit(config)
        logger.info("Hermes config updated, check dump")
    }

    fun getSectionsFlow(
        params: Map<String, String>,
        sectionDescriptors: List<SectionDescriptor>
    ): Flow<ProviderRegistry> {
        // onStart registers the counts before the first value reaches the filter. The filter
        // passes values only while one of these sections is still observed. distinctUntilChanged
        // then compares just these sections, so a fetch that changes only section B sends nothing
        // to a subscriber of [A]. Each value that passes is re-read from storage.
        return configFlow
            .map { config ->
                sectionDescriptors.map { section -> config.getSection(section) }
            }
            .filter {
                sectionDescriptors.any { section -> observerCounts.containsKey(section) }
            }
            .distinctUntilChanged()
            .onStart {
                startObservingSections(params, sectionDescriptors)
            }.onCompletion {
                stopObservingSections(sectionDescriptors)
            }.map {
                storedSectionsReaderUseCase.readSections(sectionDescriptors)
            }
    }

    @VisibleForTesting
    suspend fun startObservationLoop(
        params: Map<String, String>,
        sectionDescriptors: List<SectionDescriptor>
    ) {
        // Only one loop may run, because each loop fetches with the descriptors captured when it
        // started.
        observationJob.cancel()
        observationJob = launch(coroutineContext) {
            // A newer set of params cancels a fetch that is still in progress
            sectionsSender
                .onStart { emit(params) }
                .collectLatest {
                    fetchConfig(it, sectionDescriptors)
                }
        }
    }

    suspend fun startObservingSections(
        params: Map<String, String>,
        sectionDescriptors: List<SectionDescriptor>
    ) {
        mutex.withLock {
            // Read before the counts are raised, so it tells whether this is the first observer.
            val wasEmpty = observerCounts.isEmpty()
            var shouldUpdate = false
            // The flag becomes true when any descriptor is not observed yet. With A observed,
            // subscribing [A, B] sends the params to the loop, while subscribing [A] again does
            // not.
            sectionDescriptors.forEach { section ->
                shouldUpdate = shouldUpdate || !observerCounts.containsKey(section)
                        || observedSections.keys.intersect(sectionDescriptors.toSet())
                    .isNotEmpty()
                // A new section goes from 0 to 1, and an observed one goes from n to n+1.
                observerCounts[section] = observerCounts.getOrPut(section) { 0 } + 1
            }
            if (wasEmpty) {
                startObservationLoop(params, sectionDescriptors)
            } else if (shouldUpdate) {
                update(params)
            }
        }
    }

    suspend fun stopObservingSections(sectionDescriptors: List<SectionDescriptor>) {
        mutex.withLock {
            sectionDescriptors.forEach { section ->
                val currentCount = observerCounts[section] ?: 0
                // A count of 0 means a stop without a matching start, which is only logged. A
                // count of 1 removes the key, so filters watching that section stop passing
                // values.
                when (currentCount) {
                    0 -> logger.warn("There aren't any observers for $section section")
                    1 -> observerCounts.remove(section)
                    else -> observerCounts[section] = currentCount - 1
                }
            }

            // After this, the next start finds the map empty and launches a new loop.
            if (observerCounts.isEmpty()) {
                observationJob.cancel()
            }
        }
    }
}
