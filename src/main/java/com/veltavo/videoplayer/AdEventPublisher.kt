package com.veltavo.videoplayer

import com.veltavo.videoplayer.common.plugin.ads.AdEvent

/**
 * Puts an ad event on the player's ad event stream.
 */
fun interface AdEventPublisher {
    fun publish(event: AdEvent)
}
