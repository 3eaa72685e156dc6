package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

/**
 * Метаданные секции конфигурации.
 *
 * @property ids Список идентификаторов конфиг-файлов внутри секции.
 */
data class ConfigSectionMeta(
    @SerializedName("ids")
    val ids: List<String>,
)
