package com.veltavo.ads.ssai

/**
 * An ad event that interactive ad overlays react to: the creative to show, or that the ad ended.
 */
sealed class AdEvent {
    data class CreativeReady(val creative: String) : AdEvent()
    object AdEnded : AdEvent()
}
