package com.veltavo.videoplayer.common.core

import com.veltavo.videoplayer.common.contentmodel.ContentItem

/**
 * A player that plays a list of items in turn.
 */
interface PlayList : PlayListState {
    fun addItems(items: List<ContentItem>)

    fun playItem(item: ContentItem)

    fun playItemAt(position: Int)

    fun playNext(playbackType: PlaybackType? = null)
}
