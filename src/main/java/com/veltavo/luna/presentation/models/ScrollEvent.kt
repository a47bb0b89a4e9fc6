package com.veltavo.luna.presentation.models

/**
 * A scroll of a page's list; [offset] is how far the list is scrolled from its top, in pixels.
 */
data class ScrollEvent(val offset: Int)
