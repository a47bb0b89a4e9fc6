package com.veltavo.videoplayer.common.providers

import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.errors.PlayerError
import com.veltavo.videoplayer.common.utils.ErrorCode

/**
 * What a content loader answers for an item: the item with its stream, or why there is none.
 */
sealed class PlaybackResult {
    data class Content(val content: ContentItem, val streamInfo: Any? = null) : PlaybackResult()

    data class PlaybackEvent(
        val domainErrorCode: Int? = null,
        val error: PlayerError? = null,
        val throwable: Throwable
    ) : PlaybackResult()
}
