package com.veltavo.adtech.openmeasurement.module

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd

/**
 * Reports an ad's playback to Open Measurement, one ad session at a time.
 */
interface AdSessionController {
    fun initialize()
    fun setObstructions(obstructions: List<Obstruction>)
    fun setFullscreen(isFullscreen: Boolean)

    /**
     * Starts measuring an ad of [duration] in a break at [type], with the ad's [verifications].
     */
    fun start(duration: Duration, type: AdBreak.AdBreakPosition, verifications: List<LinearAd.Verification>?)
    fun notifyImpression()
    fun notifyProgress()
    fun notifyQuartile()
    fun notifyBuffering()
    fun notifyVolumeChange()
    fun notifyAdClick()
    fun notifySkip()
    fun pause()
    fun resume()

    /**
     * The ad played to its end.
     */
    fun endSession()

    /**
     * The ad was left before its end.
     */
    fun stopSession()
    fun release()
}
