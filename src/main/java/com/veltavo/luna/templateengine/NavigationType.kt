package com.veltavo.luna.templateengine

/**
 * How the destination of a [PageLoadRequest] is given: a page URL (route), a page alias, or a show
 * whose page is looked up by its route.
 */
enum class NavigationType {
    URL,
    ALIAS,
    SHOW
}
