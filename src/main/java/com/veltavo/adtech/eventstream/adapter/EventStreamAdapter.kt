/*
 * Maps each event stream module event to an app payload and fires it, sending errors to the error
 * callback and everything else to the player callback. Two pieces of state carry over between
 * calls. One is the playback type last learned from a player event, which is stamped on every
 * payload. The other is the clock reading behind the stream timer, shared by stream-initiate,
 * playback and chapter events. Payloads therefore depend on the order of earlier calls.
 */
package com.veltavo.adtech.eventstream.adapter

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.core.models.TransitionType
import com.veltavo.adtech.eventstream.models.AdBreakData.AdBreakAction
import com.veltavo.adtech.eventstream.models.AdData.AdAction
import com.veltavo.adtech.eventstream.models.ChapterData.ChapterAction
import com.veltavo.adtech.eventstream.models.ErrorData.ErrorAction
import com.veltavo.adtech.eventstream.models.EventStreamSchema
import com.veltavo.adtech.eventstream.models.PlaybackData.PlaybackAction
import com.veltavo.adtech.eventstream.models.PlayerData.PlayerAction
import com.veltavo.adtech.eventstream.models.TrackingData.TrackingAction
import com.veltavo.adtech.eventstream.module.EventStreamDispatcher
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent
import com.veltavo.android.events.callbacks.ErrorCallback
import com.veltavo.android.events.callbacks.PlayerCallback
import com.veltavo.android.events.payloads.AdBeaconPayload
import com.veltavo.android.events.payloads.AdBreakBeaconPayload
import com.veltavo.android.events.payloads.AdBreakPayload
import com.veltavo.android.events.payloads.AdPayload
import com.veltavo.android.events.payloads.ChapterPayload
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.android.events.payloads.PlaybackPayload
import com.veltavo.android.events.payloads.VideoPlayerPayload
import com.veltavo.android.events.payloads.VideoViewBeaconPayload
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType

/**
 * Turns the event stream module's events into the app's event payloads and hands them to its
 * callbacks; either callback may be null, and its events are then dropped. Positions go out in
 * seconds; a stream with no known content duration is reported as a channel. Events with no payload
 * of their own (ad progress, pause and buffer; failed beacons) are not sent.
 */
class EventStreamAdapter(
    private val playerCallback: PlayerCallback?,
    private val errorCallback: ErrorCallback?,
    private val clock: () -> Long = System::currentTimeMillis
) : EventStreamDispatcher {

    /**
     * Starts as user-initiated and changes only when a player event carries a start type; later
     * payloads keep it until the next such event.
     */
    private var playbackType = PlaybackType.USER_INITIATED
    /**
     * Clock reading behind the stream timer; it stays null until stream initiate or the first
     * timed event, so that first reading reports 0.
     */
    private var lastPlaybackEventAt: Long? = null

    override fun onPlayer(event: OutputEvent.Player) {
        // A player event without a start type leaves the previous playback type in place.
        event.playbackStartType?.let {
            // Only USER_INITIATED stays user-initiated; every other transition type is reported as
            // END_CARD.
            playbackType = if (it == TransitionType.USER_INITIATED) PlaybackType.USER_INITIATED else PlaybackType.END_CARD
        }
        // Only stream initiate produces a payload, but any player action can still change the
        // playback type above.
        if (event.action == PlayerAction.STREAM_INITIATE) {
            // Resetting the baseline here makes the next playback or chapter event measure from
            // the start click; for example, initiate at 10000 ms and START at 12500 ms gives a
            // timer of 2500.
            lastPlaybackEventAt = clock()
            playerCallback?.FireVideoPlayerEvent(
                VideoPlayerPayload(VideoPlayerPayload.ActionType.START_CLICK, event.videoId).also { it.playbackType = playbackType }
            )
        }
    }

    override fun onPlayback(event: OutputEvent.Playback) {
        // The when is exhaustive over PlaybackAction, so a new action will not compile until it is
        // given a payload type here.
        val action = when (event.action) {
            PlaybackAction.START -> PlaybackPayload.ActionType.START
            PlaybackAction.RESUME -> PlaybackPayload.ActionType.RESUME
            PlaybackAction.PROGRESS -> PlaybackPayload.ActionType.PROGRESS
            PlaybackAction.PAUSE_START -> PlaybackPayload.ActionType.PAUSE_START
            PlaybackAction.PAUSE_STOP -> PlaybackPayload.ActionType.PAUSE_STOP
            PlaybackAction.SEEK_START -> PlaybackPayload.ActionType.SEEK_START
            PlaybackAction.SEEK_STOP -> PlaybackPayload.ActionType.SEEK_STOP
            PlaybackAction.BUFFER_START -> PlaybackPayload.ActionType.BUFFER_START
            PlaybackAction.BUFFER_STOP -> PlaybackPayload.ActionType.BUFFER_STOP
            PlaybackAction.STREAM_COMPLETE -> PlaybackPayload.ActionType.STREAM_COMPLETE
            PlaybackAction.COMPLETE -> PlaybackPayload.ActionType.COMPLETE
            // Skip and stop both go out as STOP.
            PlaybackAction.SKIP, PlaybackAction.STOP -> PlaybackPayload.ActionType.STOP
        }
        // Calling streamTimer here advances the shared baseline, so every playback event, progress
        // included, reports the gap since the previous timed event. A missing stream-provider
        // session id goes out as an empty string.
        val payload = PlaybackPayload(
            event.videoId, event.streamProviderSessionId.orEmpty(), event.streamType(), playbackType, action,
            event.isPaused, streamTimer(), event.contentPosition.seconds(), event.streamPosition.seconds()
        ).setClosedCaption(event.closedCaptions.enabled).setPlaybackId(event.playbackId)
        // Audio language is set only when known, while closed captions and playback id are always
        // set.
        event.audioLanguage?.let { payload.setAudioLanguage(it) }
        playerCallback?.FirePlaybackEvent(payload)
    }

    override fun onChapter(event: OutputEvent.ChapterEvent) {
        // Any chapter action other than START is reported as COMPLETE.
        val action = if (event.action == ChapterAction.START) ChapterPayload.ActionType.START else ChapterPayload.ActionType.COMPLETE
        playerCallback?.FireChapterEvent(
            ChapterPayload(
                event.streamProviderSessionId.orEmpty(), action, streamTimer(), event.contentPosition.seconds(),
                event.streamPosition.seconds(), event.index.toShort(), event.chapterDuration.seconds.toInt(),
                playbackType, event.videoId, event.streamType()
            ).setPlaybackId(event.playbackId)
        )
    }

    override fun onAdBreak(event: OutputEvent.AdBreakEvent) {
        // Any action other than START maps to COMPLETE; unlike playback and chapter events, ad
        // break payloads take no timer reading and leave the baseline untouched.
        val action = if (event.action == AdBreakAction.START) AdBreakPayload.ActionType.START else AdBreakPayload.ActionType.COMPLETE
        playerCallback?.FireAdBreakEvent(
            AdBreakPayload(
                event.streamProviderSessionId.orEmpty(), action, event.contentPosition.seconds(), event.streamPosition.seconds(),
                playbackType, event.videoId, event.streamType(), event.adBreakId, event.adCount
            )
        )
    }

    override fun onAd(event: OutputEvent.AdEvent) {
        // Only start and complete become payloads; progress, pause, buffer, resume and stop return
        // before anything is built.
        val action = when (event.action) {
            AdAction.START -> AdPayload.ActionType.START
            AdAction.COMPLETE -> AdPayload.ActionType.COMPLETE
            else -> return
        }
        playerCallback?.FireAdEvent(
            AdPayload(
                event.streamProviderSessionId.orEmpty(), action, event.contentPosition.seconds(), event.streamPosition.seconds(),
                playbackType, event.videoId, event.streamType(), event.creativeId, event.adIndex, event.duration.inSeconds()
            )
        )
    }

    override fun onAdTracking(event: OutputEvent.AdTrackingEvent) {
        // Beacon events with any action other than SENT are dropped; the payload carries the
        // beacon's type value and its URL.
        if (event.action != TrackingAction.SENT) return
        playerCallback?.FireBeaconAdEvent(
            AdBeaconPayload(
                event.streamProviderSessionId.orEmpty(), event.contentPosition.seconds(), event.streamPosition.seconds(),
                playbackType, event.videoId, event.streamType(), event.beaconType.value, event.beacon.url.value, event.creativeId
            )
        )
    }

    override fun onAdBreakTracking(event: OutputEvent.AdBreakTrackingEvent) {
        if (event.action != TrackingAction.SENT) return
        playerCallback?.FireBeaconAdBreakEvent(
            AdBreakBeaconPayload(
                event.streamProviderSessionId.orEmpty(), event.contentPosition.seconds(), event.streamPosition.seconds(),
                playbackType, event.videoId, event.streamType(), event.beaconType.value, event.beacon.url.value, null
            )
        )
    }

    override fun onBeacon(event: OutputEvent.BeaconEvent) {
        // Same filter as the other beacon handlers: only SENT video-view beacons are fired, and
        // they carry no beacon type.
        if (event.action != TrackingAction.SENT) return
        playerCallback?.FireBeaconVideoViewEvent(
            VideoViewBeaconPayload(
                event.streamProviderSessionId.orEmpty(), event.contentPosition.seconds(), event.streamPosition.seconds(),
                playbackType, event.videoId, event.streamType(), event.beacon.url.value
            )
        )
    }

    override fun onError(event: OutputEvent.ErrorEvent) {
        // PLAYER errors are user-facing and every other error action is internal; all of them go
        // to the error callback, not the player callback.
        val action = if (event.action == ErrorAction.PLAYER) ErrorPayload.ActionType.USER_FACING else ErrorPayload.ActionType.INTERNAL
        val payload = ErrorPayload(action, event.type.value, event.code.name).setContentDetails(
            ErrorPayload.ContentDetails(
                event.videoId, event.streamType(), event.streamProviderSessionId.orEmpty(), 0,
                event.contentPosition.seconds(), event.streamPosition.seconds()
            ).setPlaybackID(event.playbackId)
        )
        // Message and name are added only when present.
        event.errorMessage?.let { payload.setMessage(it) }
        event.name?.let { payload.setName(it) }
        errorCallback?.FireErrorEvent(payload)
    }

    /** Milliseconds since the previous playback or chapter event (0 for the first). */
    private fun streamTimer(): Long {
        // The gap since the previous reading is floored at 0, so a clock that steps backwards
        // reports 0 instead of a negative number; for example, 12500 after 10000 gives 2500.
        val now = clock()
        val since = lastPlaybackEventAt?.let { (now - it).coerceAtLeast(0) } ?: 0
        lastPlaybackEventAt = now
        return since
    }

    /**
     * Decided from content duration alone: null means CHANNEL, and any value means VOD.
     */
    private fun EventStreamSchema.streamType() = if (totalContentDuration == null) StreamType.CHANNEL else StreamType.VOD

    /**
     * Floating-point division keeps the fraction, so 90500 ms gives 90.5 seconds.
     */
    private fun MediaPosition.seconds() = toMillis() / 1000.0

    private fun Duration.inSeconds() = toMillis() / 1000.0
}
