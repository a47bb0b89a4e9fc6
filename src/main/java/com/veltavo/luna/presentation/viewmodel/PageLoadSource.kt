/*
 * Tags a page load request with where it came from: an alias, a plain unfiltered load, or a
 * filtered load. A filtered load also carries the filter and the component it applies to, and
 * every subclass overrides the shared request property.
 */
package com.veltavo.luna.presentation.viewmodel

import com.veltavo.luna.data.models.CollectionFilter
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.PageLoadRequest

sealed class PageLoadSource(open val pageLoadRequest: PageLoadRequest) {
    data class Alias(override val pageLoadRequest: PageLoadRequest) : PageLoadSource(pageLoadRequest)
    data class Unfiltered(override val pageLoadRequest: PageLoadRequest) : PageLoadSource(pageLoadRequest)
    data class Filtered(
        override val pageLoadRequest: PageLoadRequest,
        val filter: CollectionFilter,
        val component: BaseComponentTemplate,
    ) : PageLoadSource(pageLoadRequest)
}
