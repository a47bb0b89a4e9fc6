package com.veltavo.videoplayer.common.ads.event

/**
 * What the pause ad overlay reports: that it showed, or that its ad failed to load.
 */
sealed interface PauseAdEvent : AdsEvent {
    object Shown : PauseAdEvent

    class Error(error: Throwable) : AdEvent.AdLoadError(error), PauseAdEvent
}
