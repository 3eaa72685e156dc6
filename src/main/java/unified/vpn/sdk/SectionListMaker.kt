/*
 * Parses a raw JSON sections payload into a pair of the request interval and a section list,
 * returning null for null input or for any parse failure.
 */
package unified.vpn.sdk

class SectionListMaker(
    private val gson: y.Gson
) {
    fun parse(rawStr: String?): Pair<Long, SectionListImpl>? {
        return try {
            if (rawStr != null) {
                val jsonObj: y.JsonObject = gson.fromJson(rawStr, y.JsonObject::class.java)
                // Both "sections" and "request_interval" are required; a missing or wrongly typed
                // field throws, is caught below, and makes the whole parse return null.
                val sections = jsonObj.get("sections").asJsonObject.asMap()
                val next = jsonObj.get("request_interval").asLong
                val map = sections.mapValues {
                    // Each section must carry meta.id as a string, or the entire result becomes
                    // null; that id is the single entry of the section's meta id list.
                    val id = it.value.asJsonObject.get("meta").asJsonObject.get("id").asString
                    // A missing or non-object value becomes an empty object, so content is "{}"
                    // and the section is kept.
                    val sectionValue: y.JsonElement = try {
                        it.value.asJsonObject.get("value").asJsonObject
                    } catch (e: Throwable) {
                        y.JsonObject()
                    }
                    return@mapValues SectionData(
                        name = it.key,
                        content = sectionValue.toString(),
                        meta = SectionMeta(
                            listOf(id)
                        )
                    )
                }
                return next to SectionListImpl(map)
            } else {
                null
            }
        } catch (e: Throwable) {
            // Ignored
            null
        }
    }
}
