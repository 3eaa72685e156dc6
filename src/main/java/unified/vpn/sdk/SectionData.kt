package unified.vpn.sdk

/**
 * Секция данных.
 *
 * @property name Имя секции.
 * @property content Сырая строка, содержащая файлы конфигурации секции.
 * @property meta Метаданные секции.
 */
internal data class SectionData(
    val name: String,
    val content: String,
    val meta: SectionMeta,
)
