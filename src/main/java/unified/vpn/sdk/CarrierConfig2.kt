/*
 * Builds the carrier configuration stack from a backend API, Gson, a token source and key-value
 * storage, and returns it as a CarrierConfigService. One ConfigStorageRepository, tied to the
 * carrier string, is shared by the token provider, token manager, section fetcher and
 * stored-section use cases, so they all read and write the same stored state. One TokenApi
 * instance serves both token checks and section-version loading. The returned CarrierConfigFacade
 * gets the fetcher, settings, token and reader objects plus the raw storage.
 */
package unified.vpn.sdk

import com.google.gson.Gson

class CarrierConfig2 {
    companion object {
        /**
         * The tag "CarrierConfig" is used for every log line, and this logger is handed only to
         * ConfigDataLoaderUseCase.
         */
        private val logger: Logger = Logger.create("CarrierConfig")

        /**
         * Each call builds a new object graph, so two calls give two facades whose in-memory
         * objects are separate even when they share one storage.
         */
        fun createService(
            backend: VpnServiceApi,
            gson: Gson,
            tokenRepository: TokenSource,
            keyValueStorage: KeyValueStorage,
            carrier: String,
            appVersion: String,
            sdkVersion: String,
        ): CarrierConfigService {
            val repository = ConfigStorageRepository(keyValueStorage, carrier, gson)
            val configTokenProvider = ConfigTokenProvider(repository)
            val tokenApi = TokenApi(backend, gson)
            // AuthTokenManager gets both the external token source and the shared repository,
            // while ConfigTokenProvider sees only the repository.
            val authTokenManager = AuthTokenManager(tokenApi, tokenRepository, repository)
            val validTokenUseCase = ValidTokenUseCase(configTokenProvider, authTokenManager)
            val sectionVersionLoaderUseCase = SectionVersionLoaderUseCase(tokenApi)
            val sectionsFetcherUseCase = SectionsFetcherUseCase(
                sectionVersionLoaderUseCase,
                repository
            )
            val storedSectionsVersionUseCase = StoredSectionsVersionUseCase(repository)
            val storedSectionsDataUseCase = StoredSectionsDataUseCase(repository)
            val storedSectionsMetaUseCase = StoredSectionsMetaUseCase(repository)
            val configDataLoaderUseCase = ConfigDataLoaderUseCase(
                logger,
                validTokenUseCase,
                tokenApi,
                appVersion,
                sdkVersion
            )
            val storedSectionsReaderUseCase = StoredSectionsReaderUseCase(
                storedSectionsDataUseCase,
                storedSectionsMetaUseCase
            )
            val configSettingsUseCase = ConfigSettingsUseCase(repository)
            // The migrator works on the raw key-value storage, not through the carrier repository.
            val storageMigrator = StorageMigrator(keyValueStorage)
            val sectionListMaker = SectionListMaker(gson)
            val configFetcherUseCase = ConfigFetcherUseCase(
                configSettingsUseCase,
                configDataLoaderUseCase,
                sectionsFetcherUseCase,
                storedSectionsVersionUseCase,
                storedSectionsMetaUseCase,
                storedSectionsReaderUseCase,
                storageMigrator,
                sectionListMaker
            )
            return CarrierConfigFacade(
                configTokenProvider, configFetcherUseCase, configSettingsUseCase,
                validTokenUseCase, storedSectionsReaderUseCase, storedSectionsDataUseCase, keyValueStorage
            )
        }
    }
}
