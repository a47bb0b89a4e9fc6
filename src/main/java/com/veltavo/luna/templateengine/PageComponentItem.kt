package com.veltavo.luna.templateengine

import com.veltavo.luna.data.models.Video
import java.io.Serializable

/**
 * The item a page was opened for, handed to the new page with its request.
 */
data class PageComponentItem(
    val id: String?,
    val title: String?,
    val video: Video?
) : Serializable {
    companion object {
        fun from(video: Video): PageComponentItem = PageComponentItem(video.id, video.title, video)
    }
}
