/*
 * Runs one PlaybackMachine over the adapter's events merged with the ad-break updates modules
 * send, and emits module events in arrival order. The machine keeps the latest requests, flags for
 * started, paused and buffering, the last status it reported, and the player settings. It reads
 * and amends the timeline through the shared CoordinatorEventHelper. It finds content, break and
 * ad starts and ends by comparing each new status with the last one. Loaded metadata seeds the
 * timeline, while heartbeats and ad-break updates amend it. A session start clears all state, and
 * an exit ends the started playback.
 */
package com.veltavo.adtech.core.coordinator.observables

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.core.coordinator.CoordinatorConfig
import com.veltavo.adtech.core.coordinator.events.AdInteractionEvent
import com.veltavo.adtech.core.coordinator.events.AdapterEvent
import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent
import com.veltavo.adtech.core.coordinator.events.PauseAdEvent
import com.veltavo.adtech.core.coordinator.helpers.CoordinatorEventHelper
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.events.AdBreaksUpdateEvent
import com.veltavo.adtech.core.modules.events.AdEvents
import com.veltavo.adtech.core.modules.events.AdLifecycleEvent
import com.veltavo.adtech.core.modules.events.ContentEvent
import com.veltavo.adtech.core.modules.events.InteractiveAdEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PauseAdEvents
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PlaybackStatus
import com.veltavo.adtech.core.modules.events.PlayerEvents
import com.veltavo.adtech.core.modules.events.PlayerSettingsEvent
import com.veltavo.adtech.core.modules.events.PreStartEvent
import com.veltavo.adtech.core.modules.events.SeekRequestEvent
import com.veltavo.adtech.core.modules.events.SessionEvents
import com.veltavo.adtech.core.modules.events.TimelinePosition
import io.reactivex.Observable

/**
 * Turns the player adapter's events into the events modules read: the player's state changes
 * placed on the stream's timeline, and the content, ad break and ad starts and ends that playback
 * passes through.
 */
object CoordinatorObservables {

    /**
     * One step at a time, in the order the adapter's events arrive. Of [moduleOutputs], only the
     * ad breaks modules add to the timeline are read.
     */
    fun moduleInputEvents(
        config: CoordinatorConfig,
        inputEvents: Observable<CoordinatorEvent>,
        moduleOutputs: Observable<Any>,
        eventHelper: CoordinatorEventHelper
    ): Observable<ModuleEvent> {
        // The machine is created once per call, and every subscription to the returned observable
        // uses that same machine.
        val machine = PlaybackMachine(eventHelper)
        // concatMapIterable flattens each event's output list and keeps the lists in arrival
        // order. ofType keeps only ad-break updates from the module outputs, so the else branch
        // only covers the merged Any type.
        return Observable.merge(inputEvents, moduleOutputs.ofType(AdBreaksUpdateEvent::class.java))
            .concatMapIterable { event ->
                when (event) {
                    is CoordinatorEvent -> machine.onEvent(event)
                    is AdBreaksUpdateEvent -> machine.onAdBreaks(event.adBreaks)
                    else -> emptyList()
                }
            }
    }

    /**
     * The state of one playback as the coordinator follows it. Only used from the coordinator's
     * event stream, one event at a time.
     */
    internal class PlaybackMachine(private val helper: CoordinatorEventHelper) {
        /**
         * The latest play and stream requests supply the IDs for loaded metadata and early exits;
         * when both are set, the play request's IDs win.
         */
        private var request: AdapterEvent.PlayRequest? = null
        private var streamRequest: AdapterEvent.StreamRequest? = null
        /**
         * Becomes true on the first playing event. Until then, seeks, heartbeats and content
         * starts emit no transitions, and an exit counts as leaving before start.
         */
        private var started = false
        private var paused = false
        private var buffering = false
        /**
         * The status last sent in a StatusChange, which transitionsTo compares against; it is null
         * before the first transition and after an exit.
         */
        private var status: PlaybackStatus? = null
        /**
         * Settings build up over time: each settings event copies this with one field changed and
         * emits the whole object, so modules always get every setting.
         */
        private var settings = PlayerSettingsEvent()

        fun onEvent(event: CoordinatorEvent): List<ModuleEvent> {
            return when (event) {
                is AdapterEvent.SessionStartedEvent -> {
                    // A new session drops everything from the previous playback, including
                    // settings and request IDs.
                    reset()
                    emptyList()
                }
                is AdapterEvent.PlayRequest -> {
                    request = event
                    // The request is kept for the IDs used later by onLoaded and onExit.
                    listOf(PreStartEvent.PlaybackRequest(event.videoId, event.playbackSessionId))
                }
                is AdapterEvent.StreamRequest -> {
                    streamRequest = event
                    listOf(PreStartEvent.StreamInitiate(event.videoId, event.playbackSessionId))
                }
                is AdapterEvent.LoadedPlaybackMetadata -> onLoaded(event)
                is AdapterEvent.ContentUpdate -> settings(settings.copy(obstructions = event.obstructions))
                is AdapterEvent.SeekRequested ->
                    listOf(SeekRequestEvent(event.targetContentPosition, event.streamTargetPosition, event.initiator))
                is CoordinatorEvent.ClosedCaptionEvent -> settings(settings.copy(closedCaptions = event.settings))
                is CoordinatorEvent.FullscreenChangedEvent -> settings(settings.copy(isFullscreen = event.isFullscreen))
                is CoordinatorEvent.VolumeEvent -> settings(settings.copy(isMuted = event.isMuted))
                is CoordinatorEvent.QualityChangedEvent -> settings(settings.copy(resolution = event.resolution))
                is CoordinatorEvent.PlayingEvent -> onPlaying(event.position)
                is CoordinatorEvent.PausedEvent -> {
                    // Remembered so that the next playing event emits Resume.
                    paused = true
                    listOf(PlayerEvents.Pause(positionAt(event.position), statusAt(event.position)))
                }
                is CoordinatorEvent.BufferingEvent -> {
                    // Remembered so that the next playing event emits BufferStop.
                    buffering = true
                    listOf(PlayerEvents.BufferStart(positionAt(event.position), statusAt(event.position)))
                }
                is CoordinatorEvent.LoadingEvent -> listOf(PlaybackEvent.Ready(positionAt(event.position), statusAt(event.position)))
                is CoordinatorEvent.SeekingEvent -> listOf(PlaybackEvent.SeekStart(positionAt(event.position), statusAt(event.position)))
                is CoordinatorEvent.SeekedEvent ->
                    listOf<ModuleEvent>(PlaybackEvent.PlayerSeekedEvent(positionAt(event.position), statusAt(event.position))) +
                        if (started) transitionsTo(event.position) else emptyList()
                is CoordinatorEvent.ProgressEvent -> onProgress(event)
                is CoordinatorEvent.ContentStartEvent ->
                    if (started) {
                        // Transitions come first, then a position update at the same position, so
                        // modules see the new chapter or ad before the update.
                        transitionsTo(event.position) + PlaybackEvent.PositionUpdate(
                            positionAt(event.position), statusAt(event.position), event.position
                        )
                    } else {
                        // A content start before playback has begun emits nothing.
                        emptyList()
                    }
                is CoordinatorEvent.StoppedEvent -> listOf(PlayerEvents.Idle(positionAt(event.position), statusAt(event.position)))
                is CoordinatorEvent.PlaybackErrorEvent ->
                    listOf(PlaybackEvent.PlayerError(positionAt(event.position), statusAt(event.position), event.errorInfo))
                is CoordinatorEvent.ExitEvent -> onExit(event.position)
                is AdInteractionEvent.Click -> listOf(InteractiveAdEvent.Click(positionAt(event.position), statusAt(event.position)))
                is AdInteractionEvent.AdInteractiveError ->
                    listOf(InteractiveAdEvent.Error(positionAt(event.position), statusAt(event.position), event.exception))
                is PauseAdEvent.PauseAdShown -> listOf(PauseAdEvents.Shown(positionAt(event.position)))
                is PauseAdEvent.PauseAdHidden -> listOf(PauseAdEvents.Hidden(positionAt(event.position)))
                else -> emptyList()
            }
        }

        /**
         * Adds breaks the timeline does not have yet; the ones it has are kept.
         */
        fun onAdBreaks(adBreaks: List<AdBreak>): List<ModuleEvent> {
            // Deduplicates by break id. Example: with breaks A and B on the timeline, an update of
            // A and C adds only C. Breaks already known are kept as they are, even if the update
            // differs. Nothing is emitted; later events see the new breaks through statusAt.
            val timeline = helper.currentTimeline
            val known = timeline.adBreaks.map { it.id }.toSet()
            val added = adBreaks.filter { it.id !in known }
            if (added.isNotEmpty()) helper.updateTimeline(timeline.copy(adBreaks = timeline.adBreaks + added))
            return emptyList()
        }

        private fun reset() {
            // Returns every field to its starting value, as a new session requires.
            request = null
            streamRequest = null
            started = false
            paused = false
            buffering = false
            status = null
            settings = PlayerSettingsEvent()
        }

        private fun settings(next: PlayerSettingsEvent): List<ModuleEvent> {
            // The stored settings are replaced before the new object is emitted, so the next
            // settings event copies from it.
            settings = next
            return listOf(next)
        }

        private fun onLoaded(event: AdapterEvent.LoadedPlaybackMetadata): List<ModuleEvent> {
            // Without a playback response there are no breaks.
            val adBreaks = event.playbackResponse?.adBreaks ?: emptyList()
            // The stream's length is the content length plus every break's length. Example: 600
            // 000 ms of content with two 30 000 ms breaks gives 660 000 ms. A content length of
            // zero or less leaves it unknown until a heartbeat supplies one.
            val streamDuration = when {
                event.metadata.duration > Duration(0) ->
                    adBreaks.fold(event.metadata.duration) { total, adBreak -> total + adBreak.duration }
                else -> null
            }
            // This replaces the whole timeline, including any breaks modules added earlier.
            helper.updateTimeline(TimelineInfo(adBreaks, streamDuration))
            // Falls back to the stream request's IDs, then to empty strings.
            val videoId = request?.videoId ?: streamRequest?.videoId ?: ""
            val playbackId = request?.playbackSessionId ?: streamRequest?.playbackSessionId ?: ""
            // Content-loaded is reported at stream position 0, whatever the player's position is.
            val start = MediaPosition(0)
            return listOf(
                LoadedMetadataEvent(
                    videoId = videoId,
                    playbackId = playbackId,
                    programMetadata = event.metadata,
                    videoMetadata = event.playbackResponse,
                    streamProvider = event.ssaiProvider,
                    transitionType = event.providerType,
                    streamType = event.streamType
                ),
                PlaybackEvent.ContentLoaded(positionAt(start), statusAt(start))
            )
        }

        private fun onPlaying(position: MediaPosition): List<ModuleEvent> {
            val events = mutableListOf<ModuleEvent>()
            if (!started) {
                // The first heartbeat goes out as playback starts, ahead of the breaks and content
                // it starts in, so a playback joined past its start is known as such.
                started = true
                events += PlaybackEvent.PlaybackUpdate(positionAt(position), statusAt(position))
                events += transitionsTo(position)
            } else {
                // After start, BufferStop and Resume are emitted only when the matching buffering
                // or pause was seen before.
                if (buffering) events += PlayerEvents.BufferStop(positionAt(position), statusAt(position))
                if (paused) events += PlayerEvents.Resume(positionAt(position), statusAt(position))
            }
            // Both flags clear on every playing event, including the first.
            paused = false
            buffering = false
            // Playing always comes last in the list.
            events += PlaybackEvent.Playing(positionAt(position), statusAt(position))
            return events
        }

        private fun onProgress(event: CoordinatorEvent.ProgressEvent): List<ModuleEvent> {
            val timeline = helper.currentTimeline
            // A positive heartbeat duration that differs from the timeline's replaces it, and the
            // breaks are kept; zero or less is ignored.
            if (event.duration > Duration(0) && timeline.streamDuration != event.duration) {
                helper.updateTimeline(timeline.copy(streamDuration = event.duration))
            }
            // Transitions go out before the update, so the update's status matches what was just
            // announced.
            val transitions = if (started) transitionsTo(event.position) else emptyList()
            return transitions + PlaybackEvent.PlaybackUpdate(positionAt(event.position), statusAt(event.position))
        }

        private fun onExit(position: MediaPosition): List<ModuleEvent> {
            // Exit before start reports ExitBeforeStart with the request IDs and stops the
            // session, without stop or completion events.
            if (!started) {
                val videoId = request?.videoId ?: streamRequest?.videoId ?: ""
                val playbackId = request?.playbackSessionId ?: streamRequest?.playbackSessionId ?: ""
                started = false
                return listOf(PreStartEvent.ExitBeforeStart(videoId, playbackId), SessionEvents.Stopped)
            }
            // Position and status are read once and shared by every exit event.
            val at = positionAt(position)
            val current = statusAt(position)
            val events = mutableListOf<ModuleEvent>()
            val end = helper.currentTimeline.streamDuration
            // The exit counts as the stream's end when it lies within STREAM_END_TOLERANCE of the
            // end. For a 660 000 ms stream, any exit at 659 000 ms or later counts; with an
            // unknown length, it never does.
            if (end != null && position >= MediaPosition(end.toMillis()) - STREAM_END_TOLERANCE) {
                events += PlaybackEvent.StreamComplete(at, current)
            }
            // Order is stream complete (if any), stop, playback complete, then session stopped.
            events += PlayerEvents.Stop(at, current)
            events += PlaybackEvent.PlaybackComplete(at, current)
            events += SessionEvents.Stopped
            // Clearing start and status means a later playing event starts over with full
            // transitions; request IDs and settings are kept.
            started = false
            status = null
            return events
        }

        /**
         * The starts and ends of content, breaks and ads that playback passed on its way to
         * [position], then the new status, when it changed.
         */
        private fun transitionsTo(position: MediaPosition): List<ModuleEvent> {
            val next = statusAt(position)
            val previous = status
            // An unchanged status emits nothing, so repeated heartbeats inside one ad or chapter
            // stay quiet.
            if (previous == next) return emptyList()
            val at = positionAt(position)
            val events = mutableListOf<ModuleEvent>()
            // Ends are emitted before starts, innermost first: an ad completes before its break
            // does.
            when (previous) {
                is PlaybackStatus.InContent -> if (next !is PlaybackStatus.InContent || next.id != previous.id) {
                    events += ContentEvent.Complete(previous.id, helper.chapterIndexOf(previous.id), previous.range, at)
                }
                is PlaybackStatus.InAdBreak -> {
                    // An ad ends when the next status is not a break or names a different ad.
                    if (next !is PlaybackStatus.InAdBreak || next.ad != previous.ad) {
                        events += AdEvents.AdComplete(previous.adBreak, previous.ad, previous.adBreakIndex, previous.adIndex, at)
                    }
                    // A break ends when playback leaves breaks or moves into a break with another
                    // id.
                    if (next !is PlaybackStatus.InAdBreak || next.id != previous.id) {
                        events += AdLifecycleEvent.Complete(previous.adBreak, previous.adBreakIndex, at)
                    }
                }
                null -> Unit
            }
            // Starts are emitted outermost first. Example: moving from content-0 to the first ad
            // of break X gives ContentEvent.Complete, AdLifecycleEvent.Start, AdEvents.AdStart and
            // then StatusChange.
            when (next) {
                is PlaybackStatus.InContent -> if (previous !is PlaybackStatus.InContent || previous.id != next.id) {
                    events += ContentEvent.Start(next.id, helper.chapterIndexOf(next.id), next.range, at)
                }
                is PlaybackStatus.InAdBreak -> {
                    if (previous !is PlaybackStatus.InAdBreak || previous.id != next.id) {
                        events += AdLifecycleEvent.Start(next.adBreak, next.adBreakIndex, at)
                    }
                    if (previous !is PlaybackStatus.InAdBreak || previous.ad != next.ad) {
                        events += AdEvents.AdStart(next.adBreak, next.ad, next.adBreakIndex, next.adIndex, at)
                    }
                }
            }
            // StatusChange always closes the list, and the new status is stored for the next
            // comparison.
            events += PlayerEvents.StatusChange(at, next)
            status = next
            return events
        }

        /**
         * Both helpers read the helper's latest timeline, including changes made earlier while
         * handling the same event.
         */
        private fun positionAt(position: MediaPosition): TimelinePosition = helper.positionAt(position)

        private fun statusAt(position: MediaPosition): PlaybackStatus = helper.statusAt(position)
    }

    /**
     * A stop this close to the stream's end counts as the stream played to its end.
     */
    private val STREAM_END_TOLERANCE = Duration(1000)
}
