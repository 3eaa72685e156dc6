package unified.vpn.sdk

/**
 * Provide API to work with config token
 */
class ConfigTokenProvider(
    private val configStorageRepository: ConfigStorageRepository
) {
    /**
     * @return token stored in preferences, or null.
     */
    fun getToken(): ConfigTokenResponse? =
        configStorageRepository.loadToken()

    /**
     * Clear token from preferences
     */
    fun clearToken() = configStorageRepository.saveToken(null)
}
