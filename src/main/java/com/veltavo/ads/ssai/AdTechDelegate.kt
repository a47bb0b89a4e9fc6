package com.veltavo.ads.ssai

import com.veltavo.videoplayer.common.ads.Ad

/**
 * Hands the ad breaks that a manifest announces to the player's time conversion.
 */
class AdTechDelegate(private val timeConversion: TimeConversion) {
    fun onAdBreaks(adBreaks: List<Ad>) {
        timeConversion.setAdBreaks(adBreaks)
    }
}
