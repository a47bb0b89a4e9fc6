/*
 * Adapts the player library's callback interface to the event tracker: every override passes its
 * payload, unchanged, to trackEvent. The !! means a null payload from the library throws
 * NullPointerException inside the callback. AdTechProvider's resolvedAdConfig builds one instance
 * alongside ErrorEventCallback, and both wrap the same tracker. The class is not abstract, so any
 * new method on the library interface needs a matching override here.
 */
package com.veltavo.tve.adtech

import com.veltavo.android.events.callbacks.PlayerCallback
import com.veltavo.android.events.payloads.AdBeaconPayload
import com.veltavo.android.events.payloads.AdBreakBeaconPayload
import com.veltavo.android.events.payloads.AdBreakPayload
import com.veltavo.android.events.payloads.AdPayload
import com.veltavo.android.events.payloads.AmazonA9Payload
import com.veltavo.android.events.payloads.ChapterPayload
import com.veltavo.android.events.payloads.PlaybackPayload
import com.veltavo.android.events.payloads.VideoPlayerPayload
import com.veltavo.android.events.payloads.VideoViewBeaconPayload
import com.veltavo.tve.data.model.events.DiscoveryEventTracker

class PlayerEventCallback(private val eventTracker: DiscoveryEventTracker) : PlayerCallback {
    override fun FireAdBreakEvent(payload: AdBreakPayload?) = eventTracker.trackEvent(payload!!)
    override fun FireAdEvent(payload: AdPayload?) = eventTracker.trackEvent(payload!!)
    override fun FireBeaconAdBreakEvent(payload: AdBreakBeaconPayload?) = eventTracker.trackEvent(payload!!)
    override fun FireBeaconAdEvent(payload: AdBeaconPayload?) = eventTracker.trackEvent(payload!!)
    override fun FireBeaconAmazonA9Event(payload: AmazonA9Payload?) = eventTracker.trackEvent(payload!!)
    override fun FireBeaconVideoViewEvent(payload: VideoViewBeaconPayload?) = eventTracker.trackEvent(payload!!)
    override fun FireChapterEvent(payload: ChapterPayload?) = eventTracker.trackEvent(payload!!)
    override fun FirePlaybackEvent(payload: PlaybackPayload?) = eventTracker.trackEvent(payload!!)
    override fun FireVideoPlayerEvent(payload: VideoPlayerPayload?) = eventTracker.trackEvent(payload!!)
}
