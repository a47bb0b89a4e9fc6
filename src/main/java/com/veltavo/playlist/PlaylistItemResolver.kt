package com.veltavo.playlist

import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import io.reactivex.Observable

/**
 * The playlist items as the player starts them.
 */
class PlaylistItemResolver(private val player: VideoPlayer) {
    fun observeMediaItems(): Observable<ContentItem> = player.playbackStartedEvents().observe()
}
