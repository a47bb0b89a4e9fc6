package com.veltavo.videoplayer.common.events

import com.veltavo.videoplayer.common.contentmodel.ContentItem

/**
 * An item stopped playing: isFinished is true when it played to its end.
 */
data class VideoCompletedEvent(val item: ContentItem?, val isFinished: Boolean)
