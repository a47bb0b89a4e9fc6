/*
 * Declares the presenter contract. Page input arrives in several shapes: a video list, video ids,
 * a single id, a channel or a single video, each with a flag that says whether to play.
 * Orientation changes, fullscreen entry and fullscreen exit also come in here.
 */
package com.veltavo.luna.presentation.presenter

import com.veltavo.luna.data.models.Channel
import com.veltavo.luna.data.models.Video
import com.veltavo.luna.utils.LunaOrientationListener
import com.veltavo.videoplayer.common.core.FullscreenMode
import io.reactivex.Observable

/**
 * Turns what a page wants played into the player's playlist, and fullscreen requests into the
 * player's mode.
 */
interface VideoPresenter {
    fun videoListChanged(videos: Collection<Video>, shouldPlay: Boolean, shouldAutoHide: Boolean)

    fun videoIdsChanged(videoIds: List<String>, shouldPlay: Boolean)

    fun videoIdChanged(videoId: String?, shouldPlay: Boolean)

    fun channelChanged(channel: Channel?, shouldPlay: Boolean)

    fun onVideoChanged(video: Video, shouldPlay: Boolean, shouldAutoHide: Boolean)

    fun onScreenOrientationChanged(orientation: LunaOrientationListener.Orientation, predraw: Boolean)

    fun enterFullscreen(orientation: Int)

    fun exitFullscreen()

    /**
     * Fullscreen changes come out as a stream, since enterFullscreen and exitFullscreen return
     * nothing.
     */
    fun getFullscreenModeObservable(): Observable<FullscreenMode>
}
