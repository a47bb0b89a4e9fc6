/*
 * Events an interactive ad overlay reports; because they are AdsEvent values, they can go on
 * AdsPlayer's interactive ad publisher.
 */
package com.veltavo.videoplayer.common.ads.event

/**
 * What an interactive ad overlay reports.
 */
sealed class InteractiveAdEvent : AdsEvent {
    object AdLoaded : InteractiveAdEvent()
    object Destroyed : InteractiveAdEvent()
    object MicrositeOpened : InteractiveAdEvent()
    object MicrositeClosed : InteractiveAdEvent()
    data class OverlayDisplayed(val micrositeOpen: Boolean) : InteractiveAdEvent()
    /**
     * Warning and Error differ only by type.
     */
    data class Warning(val error: Throwable) : InteractiveAdEvent()
    data class Error(val error: Throwable) : InteractiveAdEvent()
}
