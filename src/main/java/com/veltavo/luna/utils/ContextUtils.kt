package com.veltavo.luna.utils

import com.veltavo.luna.templateengine.BaseComponentTemplate

object ContextUtils {
    /**
     * The refresh key of a tabbed content component: each filter with its selected value, as
     * "filter=value" joined by "&".
     */
    fun getTabbedContentKey(component: BaseComponentTemplate): String =
        component.filterItems.zip(component.filterKeys)
            .filter { (filter, key) -> !filter.id.isNullOrEmpty() && key.isNotEmpty() }
            .joinToString("&") { (filter, key) -> "${filter.id}=$key" }
}
