package com.veltavo.luna.presentation.stickyheader

import com.veltavo.luna.templateengine.ComponentRenderer

/**
 * The rows a page shows for its [renderers]: a sticky row goes first, the others keep their order.
 */
fun createHeaders(renderers: List<ComponentRenderer>): List<ComponentRenderer> {
    val (sticky, rest) = renderers.partition { it.isSticky }
    return sticky.take(1) + sticky.drop(1) + rest
}
