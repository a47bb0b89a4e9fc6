/*
 * Builds one stream's coordinator events from the player's observables. Each source becomes a
 * LunaEvent paired with a stream position and program date time. The adapter mapper then turns
 * each pair into a coordinator event or drops it. Obstruction lists skip the mapper and become
 * content updates directly. Player states are shared so that the state branch and the heartbeat
 * branch read one upstream subscription.
 */
package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.core.adapters.luna.adui.toObstructions
import com.veltavo.adtech.core.coordinator.events.AdapterEvent
import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent
import com.veltavo.videoplayer.common.core.MediaMetaData
import com.veltavo.videoplayer.common.core.VideoPlayerState
import com.veltavo.videoplayer.common.plugin.PluginPlayerApi
import com.veltavo.videoplayer.common.plugin.ads.AdEvent
import com.veltavo.videoplayer.common.plugin.ads.AdEventType
import com.veltavo.videoplayer.common.plugin.ads.ssai.SsaiObstruction
import io.reactivex.Observable
import io.reactivex.subjects.Subject

/**
 * The coordinator events of one stream the player plays: its states and heartbeats, the video's
 * size, ad clicks and what lies over the video, each placed at the stream position it happened
 * at. They end when the player is released or starts casting.
 */
internal class PluginStreamUseCase(
    private val player: PluginPlayerApi,
    private val playerStateSubject: Observable<VideoPlayerState>,
    private val videoMetaDataSubject: Observable<MediaMetaData.VideoRendererFormat>,
    private val adEventSubject: Observable<AdEventType.AdClicked>,
    private val playerWidth: Int,
    private val playerHeight: Int,
    private val adUiSubject: Subject<AdEvent>,
    private val obstructionUseCase: Observable<List<SsaiObstruction>>,
    private val castEndedSubject: Observable<Boolean>,
    private val playerReleaseSubject: Observable<Any>,
    private val playbackRequestUseCase: PlaybackRequestUseCase,
    private val schedulerProvider: SchedulerProvider
) {
    fun start(): Observable<CoordinatorEvent> {
        // share() lets the state branch and the heartbeat branch below use one subscription to the
        // player states instead of two.
        val states = playerStateSubject.share()
        val mapper = AdapterEventMapper(playbackRequestUseCase.typeMapper)

        // A state change carries its own position, so its program date time is derived from that
        // position rather than from wherever the playhead is now.
        val stateEvents = states.map { LunaEvent.PlayerStateChanged(it.state) to positionAt(it.positionMs) }
        val progressEvents = playbackRequestUseCase.progressEvents(states.map { it.state })
            .map { it to playbackRequestUseCase.positionOf(it.playhead) }
        // These sources have no position of their own, so each is placed wherever the player is
        // when it arrives; the quality name is the height plus "p", e.g. 1080 gives "1080p".
        val otherEvents = Observable.merge(
            videoMetaDataSubject.map { LunaEvent.QualityChanged(LunaEvent.Quality(it.width, it.height, "${it.height}p")) },
            adEventSubject.map { LunaEvent.Click },
            adUiSubject.ofType(AdEvent.ContentStart::class.java).map { LunaEvent.ContentStart }
        ).map { it to playbackRequestUseCase.currentPosition() }

        // The mapper returns null for events the coordinator does not hear; listOfNotNull with
        // concatMapIterable drops those and keeps the order of the rest.
        val coordinatorEvents = Observable.merge(stateEvents, progressEvents, otherEvents)
            .concatMapIterable { (event, position) ->
                listOfNotNull(with(mapper) { event.toAdapterEvent(position.first, position.second) })
            }
        // Every new obstruction list becomes a content update at the current position, with the
        // fullscreen flag left null.
        val viewEvents = obstructionUseCase.map { obstructions ->
            val (position, pdt) = playbackRequestUseCase.currentPosition()
            AdapterEvent.ContentUpdate(position, pdt, toObstructions(obstructions), null) as CoordinatorEvent
        }
        // Both branches end together as soon as the player is released or casting starts,
        // whichever emits first.
        return Observable.merge(coordinatorEvents, viewEvents)
            .takeUntil(Observable.merge(playerReleaseSubject, castEndedSubject))
    }

    private fun positionAt(positionMs: Long): Pair<MediaPosition, PdtUtils> {
        val playhead = player.getPlayhead()
        // Shifts the playhead's PDT by the gap between the state's position and the playhead.
        // Example: a playhead at 10 000 ms with PDT 50 000 and a state at 9 000 ms give PDT 49
        // 000. Without a PDT, the position itself is used.
        val pdt = playhead.pdt?.let { it + (positionMs - playhead.position) } ?: positionMs
        return MediaPosition(positionMs) to PdtUtils(pdt)
    }
}
