/*
 * Holds the string keys that TrackingBundles uses as Bundle entry names and as JSON object keys
 * when it records config, section-version and token details.
 */
package unified.vpn.sdk

class ApiKeys {
    companion object {
        const val DETAILS = "details"
        const val CREATE_TIME = "create_time"
        const val EXPIRE_TIME = "expire_time"
        const val RESPONSE = "response"
        const val API_CONTENT = "api_content"
        const val CONFIGS = "configs"
        const val VERSION = "version"
        const val API_RESPONSE = "api_response"
        const val API_RESPONSE_ALT = "api_response"
        const val REASON = "reason"
        const val ABSENT = "absent"
        const val EXPIRED = "expired"
    }
}
