/*
 * Gson model of one config section, with optional error text, version and id list; each field may
 * be null.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class ConfigDataSection(
    @SerializedName("error")
    private val error: String?,
    @SerializedName("version")
    private val version: String?,
    @SerializedName("ids")
    private val ids: List<String>?,
) {
    fun getErrorText(): String? {
        return this.error
    }

    fun getIdList(): List<String>? {
        return this.ids
    }

    fun getVersionText(): String? {
        return this.version
    }
}
