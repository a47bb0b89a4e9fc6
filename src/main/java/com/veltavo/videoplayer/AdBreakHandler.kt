package com.veltavo.videoplayer

import com.veltavo.videoplayer.common.ads.Ad

/**
 * Takes the ad breaks of the stream being played.
 */
fun interface AdBreakHandler {
    fun onAdBreaksReceived(adBreaks: List<Ad>)
}
