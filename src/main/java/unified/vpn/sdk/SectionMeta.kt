package unified.vpn.sdk

/**
 * SectionMeta содержит дополнительную информацию о секции.
 * Берется из json-ответа бэкенда.
 */
data class SectionMeta(
    /**
     * Список с идентификаторами (строками).
     */
    val ids: List<String>
)
