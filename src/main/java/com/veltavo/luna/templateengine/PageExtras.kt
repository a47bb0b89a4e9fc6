package com.veltavo.luna.templateengine

import java.io.Serializable

/**
 * Extra data sent along with a [PageLoadRequest].
 */
sealed class PageExtras : Serializable {
    /** The video the page was opened for. */
    data class VideoItem(val item: PageComponentItem) : PageExtras()
}
