package com.veltavo.tve.ui.components.utils

/**
 * Registry that maps a target key to its current page-view name.
 */
object PageRegistry {

    /**
     * A single unsynchronized map shared by the whole process. A later setPage for the same target
     * overwrites the earlier page.
     */
    private var pageMap: MutableMap<String, String> = mutableMapOf()

    /**
     * Returns the page linked to the passed in [target] key in the registry.
     * Returns empty string if page is unavailable.
     */
    fun getPage(target: String): String {
        return pageMap[target] ?: ""
    }

    /**
     * Sets the page linked to a passed in [target] key in the registry.
     * The [target] and [page] are added to the registry map if not already.
     */
    fun setPage(target: String, page: String) {
        pageMap[target] = page
    }
}
