package com.veltavo.luna.domain.repository

import com.veltavo.luna.data.models.Video
import com.veltavo.luna.domain.usecases.VideoListUseCase
import com.veltavo.videoplayer.common.core.PlaybackType
import io.reactivex.Single

/**
 * The video that plays after the current one, and how playback of the next item was started.
 */
class NextVideoRepository(private val videoListUseCase: VideoListUseCase) {
    var playbackType: PlaybackType = PlaybackType.AUTO
    var nextVideo: Video? = null

    /** Fetches the video after [videoId] and keeps it as [nextVideo]; fails when there is none. */
    fun fetchNextVideo(videoId: String): Single<Video> =
        videoListUseCase.getNextVideos(videoId, 1)
            .map { it.first() }
            .doOnSuccess { nextVideo = it }
}
