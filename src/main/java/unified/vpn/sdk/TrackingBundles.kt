/*
 * Builds ResultCallbacks that, when invoked with an AttemptStats and a result, serialize parts of
 * that result to JSON strings and store them in Bundles on the AttemptStats. withExpirationReason
 * stands apart and returns a new Bundle tagged with why a token is being replaced.
 */
package unified.vpn.sdk

import android.os.Bundle
import com.google.gson.Gson

object TrackingBundles {

    /**
     * One Gson instance serves every callback and report.
     */
    private val jsonSerializer = Gson()

    fun onDestinationParams(destParams: Map<String, Any>) =
        ResultCallback<ConfigDataResponse> { trackingData, configData ->
            reportResponse(destParams, trackingData, configData)
        }

    fun onSectionVersion(
        section: String,
        version: String
    ): ResultCallback<CallbackData> = ResultCallback { trackingData, callbackData ->
        reportConfigs(section, version, trackingData, callbackData)
    }

    fun onTokenDetails() =
        ResultCallback<ConfigTokenResponse?> { trackingData, tokenDetails ->
            reportTokenDetails(trackingData, tokenDetails)
        }

    private fun reportResponse(
        destParams: Map<String, Any>,
        trackingData: AttemptStats,
        configData: ConfigDataResponse
    ) {
        val response = Bundle().apply {
            // The config is wrapped under "response", giving JSON shaped as {"response": {...}}.
            putString(ApiKeys.API_CONTENT, jsonSerializer.toJson(mapOf(ApiKeys.RESPONSE to configData)))
        }
        val params = Bundle().apply {
            // The destination parameters are serialized whole, so every value must be something
            // Gson can write.
            putString(ApiKeys.API_CONTENT, jsonSerializer.toJson(destParams))
        }
        trackingData.setApiBundles(
            mapOf(
                ApiKeys.API_RESPONSE to response,
                ApiKeys.API_RESPONSE_ALT to params
            )
        )
    }

    private fun reportConfigs(
        section: String,
        version: String,
        trackingData: AttemptStats,
        @Suppress("UNUSED_PARAMETER") callbackData: CallbackData
    ) {
        val onResponse = Bundle().apply {
            // For section "vpn" and version "5", this stores {"configs":{"vpn":{"version":"5"}}}.
            putString(ApiKeys.API_CONTENT, jsonSerializer.toJson(
                mapOf(ApiKeys.CONFIGS to mapOf(section to mapOf(ApiKeys.VERSION to version)))
            ))
        }
        trackingData.setApiBundles(
            mapOf(
                ApiKeys.API_RESPONSE to onResponse,
                ApiKeys.API_RESPONSE_ALT to Bundle()
            )
        )
        trackingData.putAll(Bundle())
    }

    private fun reportTokenDetails(
        trackingData: AttemptStats,
        tokenDetails: ConfigTokenResponse?
    ) {
        val bundle = Bundle().apply {
            // With null details the bundle stays empty, so the putAll below adds nothing.
            if (tokenDetails != null) {
                // Only the two time values are recorded, as {"create_time": ..., "expire_time":
                // ...}.
                putString(ApiKeys.DETAILS, jsonSerializer.toJson(
                    mapOf(
                        ApiKeys.CREATE_TIME to tokenDetails.creationTimeValue,
                        ApiKeys.EXPIRE_TIME to tokenDetails.expireTimeValue
                    )
                ))
            }
        }
        trackingData.putAll(bundle)
    }

    fun withExpirationReason(bundle: Bundle, tokenDetails: ConfigTokenResponse?): Bundle {
        // Entries are copied into a fresh Bundle, so the caller's bundle gets no reason key.
        return Bundle().apply {
            putAll(bundle)
            // Any non-null details give "expired" whatever their times, since no time check is
            // made here.
            val reason = if (tokenDetails == null) ApiKeys.ABSENT else ApiKeys.EXPIRED
            putString(ApiKeys.REASON, reason)
        }
    }
}
