/*
 * Receives the player's events, with one method for each payload kind, and each method takes a
 * nullable payload.
 */
package com.veltavo.android.events.callbacks

import com.veltavo.android.events.payloads.AdBeaconPayload
import com.veltavo.android.events.payloads.AdBreakBeaconPayload
import com.veltavo.android.events.payloads.AdBreakPayload
import com.veltavo.android.events.payloads.AdPayload
import com.veltavo.android.events.payloads.AmazonA9Payload
import com.veltavo.android.events.payloads.ChapterPayload
import com.veltavo.android.events.payloads.PlaybackPayload
import com.veltavo.android.events.payloads.VideoPlayerPayload
import com.veltavo.android.events.payloads.VideoViewBeaconPayload

/**
 * Where the player reports playback, ads and beacons as events.
 */
interface PlayerCallback {
    /**
     * Gets payloads typed AD_BREAK, one for each break start or completion.
     */
    fun FireAdBreakEvent(payload: AdBreakPayload?)
    /**
     * Gets payloads typed AD, one for each single ad in a break.
     */
    fun FireAdEvent(payload: AdPayload?)
    /**
     * This method and the three below it all get payloads typed BEACON. The ad, ad-break and
     * video-view beacons are told apart by their beaconType field.
     */
    fun FireBeaconAdBreakEvent(payload: AdBreakBeaconPayload?)
    fun FireBeaconAdEvent(payload: AdBeaconPayload?)
    fun FireBeaconAmazonA9Event(payload: AmazonA9Payload?)
    fun FireBeaconVideoViewEvent(payload: VideoViewBeaconPayload?)
    fun FireChapterEvent(payload: ChapterPayload?)
    fun FirePlaybackEvent(payload: PlaybackPayload?)
    /**
     * Gets payloads typed VIDEO_PLAYER, for the viewer's player controls.
     */
    fun FireVideoPlayerEvent(payload: VideoPlayerPayload?)
}
