/*
 * Turns the backend's callback-based config requests into suspend functions that return Result
 * values. Each call builds its request from a Gson-encoded body or path, optional headers and a
 * tracking bundle, then suspends until a private callback resumes the continuation with either
 * success or failure. The token request puts the user token in the body, the check request sends a
 * bearer header, and the config fetch addresses a version in the path.
 */
package unified.vpn.sdk

import android.os.Bundle
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TokenApi(
    private val backend: VpnServiceApi,
    private val gson: y.Gson,
) {

    companion object {

        const val CONFIG_TOKEN_PATH = "/config/token"
        const val CONFIG_CHECK_PATH = "/config/check"
        const val CONFIG_GET_PATH = "/config/get/"

        const val AUTH_METHOD_KEY = "auth_method"
        const val AUTH_TOKEN_KEY = "auth_token"
        const val PARAMS_KEY = "params"
        const val CONFIGS_KEY = "configs"
        const val APP_VERSION_KEY = "app_version"
        const val SDK_VERSION_KEY = "sdk_version"
        const val USER_KEY = "user"

        const val AUTHORIZATION_HEADER = "Authorization"
    }

    /**
     * Each callback turns onEvent into a failed Result and onValue into a successful one; resuming
     * the same continuation a second time throws IllegalStateException.
     */
    private class LoadCallback(
        private val cont: Continuation<Result<ConfigTokenResponse>>,
    ) : ValueCallback<ConfigTokenResponse> {

        override fun onEvent(error: TrackerException) {
            cont.resume(Result.failure(error))
        }

        override fun onValue(value: ConfigTokenResponse) {
            cont.resume(Result.success(value))
        }
    }

    private class CheckCallback(
        private val cont: Continuation<Result<ConfigDataResponse>>,
    ) : ValueCallback<ConfigDataResponse> {

        override fun onEvent(error: TrackerException) {
            cont.resume(Result.failure(error))
        }

        override fun onValue(value: ConfigDataResponse) {
            cont.resume(Result.success(value))
        }
    }

    private class GetCallback(
        private val cont: Continuation<Result<String>>,
    ) : ValueCallback<CallbackData> {

        override fun onEvent(error: TrackerException) {
            cont.resume(Result.failure(error))
        }

        /**
         * Only the response body text is passed on to the caller.
         */
        override fun onValue(value: CallbackData) {
            cont.resume(Result.success(value.body))
        }
    }

    suspend fun loadToken(
        token: String,
        params: Map<String, String>,
        analyticsBundle: Bundle,
    ): Result<ConfigTokenResponse> {
        // The auth method is always "user" and params nests as an object, e.g.
        // {"auth_method":"user","auth_token":"t","params":{"k":"v"}}.
        val requestMap = mapOf(
            AUTH_METHOD_KEY to USER_KEY,
            AUTH_TOKEN_KEY to token,
            PARAMS_KEY to params
        )

        // No extra headers are sent, so this call carries the token only in the body.
        return suspendCoroutine { cont ->
            backend.requestFull(
                CONFIG_TOKEN_PATH,
                gson.toJson(requestMap),
                emptyMap(),
                ConfigTokenResponse::class.java,
                analyticsBundle,
                TrackingBundles.instance.onTokenDetails(),
                false,
                LoadCallback(cont),
            )
        }
    }

    suspend fun checkToken(
        token: String,
        configs: Map<String, String>,
        params: Map<String, String>,
        analyticsBundle: Bundle,
    ): Result<ConfigDataResponse> {
        val params2 = Bundle().also {
            it.putAll(analyticsBundle)
        }

        // The same map serves as the request body and as input for the tracking bundle.
        val body = mapOf(
            CONFIGS_KEY to configs,
            PARAMS_KEY to params
        )

        // The token goes in the Authorization header as "Bearer <token>".
        return suspendCoroutine { cont ->
            backend.requestFull(
                CONFIG_CHECK_PATH,
                gson.toJson(body),
                mapOf(
                    AUTHORIZATION_HEADER to "Bearer $token"
                ),
                ConfigDataResponse::class.java,
                analyticsBundle,
                TrackingBundles.instance.onDestinationParams(body),
                false,
                CheckCallback(cont),
            )
        }
    }

    suspend fun getConfig(
        section: String,
        version: String,
        analyticsBundle: Bundle,
    ): Result<String> {
        // Only the version forms the path, e.g. version "3" requests /config/get/3; section feeds
        // only the tracking bundle.
        return suspendCoroutine { cont ->
            backend.requestWithProgress(
                "$CONFIG_GET_PATH$version",
                emptyMap(),
                analyticsBundle,
                TrackingBundles.instance.onSectionVersion(
                    section,
                    version
                ),
                GetCallback(cont)
            )
        }
    }
}
