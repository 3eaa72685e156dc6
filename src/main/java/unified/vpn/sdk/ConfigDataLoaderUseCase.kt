/*
 * Loads config data for the given section versions by getting a token and sending it to
 * TokenApi.checkToken, retrying on failure. Caller params are sent with the app and SDK versions
 * merged in. An empty token ends the load at once with null and no retry.
 */
package unified.vpn.sdk

import android.os.Bundle
import kotlinx.coroutines.CancellationException

class ConfigDataLoaderUseCase(
    private val logger: Logger,
    private val validTokenUseCase: ValidTokenUseCase,
    private val tokenApi: TokenApi,
    private val appVersion: String,
    private val sdkVersion: String
) {
    // Makes up to three attempts; a 401 answer invalidates the token before the next one.
    suspend fun load(
        params: Map<String, String>,
        analyticsBundle: Bundle,
        sectionVersions: Map<String, String>,
    ): ConfigDataResponse? {
        // Counts 401 answers, failed or null results and thrown errors alike. After the third one
        // the loop returns null.
        var attempts = 0
        while (true) {
            try {
                val token = validTokenUseCase.getToken(analyticsBundle)
                if (token.isEmpty()) {
                    return null
                }
                // Keys are kept in insertion order. Because app_version and sdk_version are put
                // last, they overwrite the same keys in params; for example, params {"app_version"
                // to "x"} are sent with appVersion instead.
                val configData = LinkedHashMap<String, String>().apply {
                    putAll(params)
                    putAll(
                        mapOf(
                            "app_version" to appVersion,
                            "sdk_version" to sdkVersion
                        )
                    )
                }
                val result = tokenApi.checkToken(
                    token,
                    sectionVersions,
                    configData,
                    analyticsBundle
                )
                val exception = result.exceptionOrNull()
                // Only a PartnerApiException with code 401 clears the token, so that the next
                // getToken call must supply a new one.
                if (exception is PartnerApiException && exception.getCode() == 401) {
                    validTokenUseCase.invalidateToken()
                    attempts++
                } else {
                    // A success that holds a null value still counts as a failed attempt.
                    val t = if (result.isFailure) null else result.getOrNull()
                    if (t != null) {
                        return t
                    }
                    attempts++
                }
            } catch (e: CancellationException) {
                // A cancelled caller stops the load; it is no failed attempt.
                throw e
            } catch (t: Throwable) {
                // Other thrown errors are logged and counted rather than propagated.
                logger.error(t)
                attempts++
            }
            if (attempts >= 3) {
                return null
            }
        }
    }
}
