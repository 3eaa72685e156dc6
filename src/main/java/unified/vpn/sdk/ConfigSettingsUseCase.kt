package unified.vpn.sdk

/**
 * UseCase для управления настройками конфигурации (TTL)
 */
class ConfigSettingsUseCase(
    private val storageRepository: ConfigStorageRepository
) {
    /**
     * Загрузить настройки конфигурации
     * @return Текущие настройки или дефолтные, если настройки еще не сохранены
     */
    suspend fun load(): CdmsConfig {
        // Falls back to DEFAULT_TTL when nothing was saved yet.
        return storageRepository.loadConfig() ?: DEFAULT_TTL
    }

    /**
     * Сохранить настройки конфигурации
     * @param config Настройки для сохранения (содержит TTL)
     */
    suspend fun save(config: CdmsConfig) {
        storageRepository.saveConfig(config)
    }

    companion object {
        /**
         * Returned by load until processConfig saves a TTL from a response or file.
         */
        val DEFAULT_TTL: CdmsConfig = CdmsConfig(900L)
    }
}
