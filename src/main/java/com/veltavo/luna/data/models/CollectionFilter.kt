/*
 * Wraps a filter string of comma-separated key=value pairs and parses it into a map.
 */
package com.veltavo.luna.data.models

data class CollectionFilter(
    val parameter: String
) {
    fun toMap(): Map<String, String> {
        val map = HashMap<String, String>()
        // For example, "a=1,b=2,c" gives {a=1, b=2}. Pieces without exactly one '=' are skipped,
        // and a repeated key keeps its last value.
        parameter.split(",").forEach { kv ->
            kv.split("=").let { pair ->
                if (pair.size == 2) {
                    map[pair[0]] = pair[1]
                }
            }
        }
        return map
    }

    companion object
}
