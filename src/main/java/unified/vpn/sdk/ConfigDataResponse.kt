/*
 * Gson model of a config-data reply, holding sections keyed by name and a ttl value.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class ConfigDataResponse(
    @SerializedName("configs")
    private val configs: Map<String, ConfigDataSection>?,
    @SerializedName("ttl")
    private val ttl: Long,
) {
    fun getConfigsMap(): Map<String, ConfigDataSection>? {
        return this.configs
    }

    /**
     * Returns the serialized "ttl" number unchanged, with no unit conversion.
     */
    fun getTtlMillis(): Long {
        return this.ttl
    }
}
