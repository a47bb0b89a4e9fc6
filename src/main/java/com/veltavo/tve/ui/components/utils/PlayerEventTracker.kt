package com.veltavo.tve.ui.components.utils

import com.veltavo.android.events.payloads.VideoPlayerPayload
import com.veltavo.android.events.payloads.enums.CastType
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * PlayerEventTracker
 * A class for tracking Video player action events
 *
 * @property payload Video Payload, defaults to a [VideoPlayerPayload] object with action type START_CLICK.
 */
class PlayerEventTracker(
    private val payload: () -> VideoPlayerPayload = { VideoPlayerPayload(VideoPlayerPayload.ActionType.START_CLICK, "") },
) : KoinComponent {

    // Resolved lazily from Koin on first use, so Koin must be started before any event is tracked.
    private val tracker: DiscoveryEventTracker by inject()

    /**
     * trackVideoAction Tracks player actions using [DiscoveryEventTracker]
     *
     * Used to track user initiated actions for video player controls
     *
     * Example: To track a video "Pause" action :
     * ```
     * PlayerEventTracker().trackVideoAction(VideoPlayerPayload.ActionType.PAUSE_CLICK)
     * ```
     *
     * @param actionName The type of action to be tracked
     * @param castType the cast type
     * @param playbackType the playback type
     */
    fun trackVideoAction(
        actionName: VideoPlayerPayload.ActionType?,
        castType: CastType = CastType.CHROMECAST,
        playbackType: PlaybackType = PlaybackType.USER_INITIATED,
    ) {
        // With the default lambda, each call builds a fresh payload. A null actionName keeps the
        // payload's own action, which is START_CLICK by default.
        with(payload()) {
            if (actionName != null) {
                action = actionName
            }
            this.castType = castType
            this.playbackType = playbackType
            videoId = NavigationTracker.getLastScreen() ?: ""
            screenName = NavigationTracker.getCurrentPath()
            screenURI = NavigationTracker.getCurrentDeepLink()
            tracker.trackEvent(this)
        }
    }

    // Sets streamType instead of castType, and takes videoId from mediaId, empty when null.
    fun trackStreamAction(
        mediaId: String?,
        streamType: StreamType,
        actionName: VideoPlayerPayload.ActionType?,
        playbackType: PlaybackType
    ) {
        with(payload()) {
            if (actionName != null) {
                action = actionName
            }
            videoId = mediaId ?: ""
            this.streamType = streamType
            this.playbackType = playbackType
            screenName = NavigationTracker.getCurrentPath()
            screenURI = NavigationTracker.getCurrentDeepLink()
            tracker.trackEvent(this)
        }
    }
}
