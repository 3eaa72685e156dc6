/*
 * Wraps a section name in an open descriptor that the config loader uses to choose which sections
 * to fetch and read.
 */
package unified.vpn.sdk

/**
 * Дескриптор секции
 */
open class SectionDescriptor(
    val sectionName: String,
) {

    /**
     * Quotes the name so that empty or padded names stay visible.
     */
    override fun toString(): String {
        return "SectionDescriptor(sectionName='${sectionName}')"
    }

}
