/*
 * Builds a fixed playback for coordinator tests: two ad breaks, a program, and an AdCoordinator
 * that listens on a PublishSubject that tests push adapter events into. load sends the session,
 * the play and stream requests, and then the metadata carrying both breaks, so tests call it
 * before play or progress. All four schedulers are trampoline, so each onNext is handled on the
 * calling thread before it returns, and a test can check results right after it. Positions are
 * media time in seconds, and play and progress pass the same instant to PdtUtils in milliseconds.
 */
package com.veltavo.adtech.core.coordinator

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.core.coordinator.events.AdapterEvent
import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.ProgramMetadata
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.models.StreamProvider
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.TransitionType
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.modules.Module
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * A two-minute program with a pre-roll of two 15 s ads and a 20 s mid-roll after one minute of
 * content, played through a coordinator that handles each adapter event at once.
 */
class PlaybackFixtures(modules: List<Module.ModuleFactory> = emptyList()) {
    /**
     * Two 15 s ads at stream offsets 0 and 15 make a 30 s break that ends at stream second 30.
     */
    val preroll = adBreak("pre-1", at = 0, AdBreak.AdBreakPosition.PREROLL, 15, 15)
    /**
     * Stream second 90 is 30 s of pre-roll plus 60 s of content, so content runs from 30 to 90
     * before this single 20 s ad.
     */
    val midroll = adBreak("mid-1", at = 90, AdBreak.AdBreakPosition.MIDROLL, 20)

    /**
     * A PublishSubject replays nothing, so only listeners already subscribed when onNext is called
     * see an event.
     */
    val adapterEvents: PublishSubject<CoordinatorEvent> = PublishSubject.create()
    /**
     * The three config durations are 250 ms, 0 and 4000 ms. Tests rely on every scheduler being
     * trampoline so that nothing waits on another thread.
     */
    val coordinator = AdCoordinator(
        CoordinatorConfig(Duration(250), Duration(0), Duration(4000)),
        adapterEvents,
        modules,
        SchedulerProvider(Schedulers.trampoline(), Schedulers.trampoline(), Schedulers.trampoline(), Schedulers.trampoline())
    )

    /**
     * startSeconds becomes the program's streamPosition. The breaks reach the coordinator only
     * through the final LoadedPlaybackMetadata event.
     */
    fun load(startSeconds: Long = 0) {
        adapterEvents.onNext(AdapterEvent.SessionStartedEvent(Session("session-1")))
        adapterEvents.onNext(AdapterEvent.PlayRequest(false, "video-1", "playback-1"))
        adapterEvents.onNext(AdapterEvent.StreamRequest(false, "video-1", "playback-1"))
        adapterEvents.onNext(
            AdapterEvent.LoadedPlaybackMetadata(
                program(startSeconds),
                PlaybackResponse(StreamProvider.FREEWHEEL, "provider-session-1", listOf(preroll, midroll)),
                StreamProvider.FREEWHEEL,
                TransitionType.USER_INITIATED,
                StreamType.VOD
            )
        )
    }

    fun play(seconds: Long) = adapterEvents.onNext(CoordinatorEvent.PlayingEvent(at(seconds), PdtUtils(seconds * 1000)))

    /**
     * The 170 s total is the 120 s program plus the 30 s pre-roll and the 20 s mid-roll.
     */
    fun progress(seconds: Long) =
        adapterEvents.onNext(CoordinatorEvent.ProgressEvent(at(seconds), PdtUtils(seconds * 1000), Duration(170, TimeUnit.SECONDS)))

    fun at(seconds: Long) = MediaPosition(seconds, TimeUnit.SECONDS)

    /**
     * Only the 120 s duration and the stream position vary meaningfully here; the other fields are
     * fixed or null.
     */
    private fun program(startSeconds: Long) = ProgramMetadata(
        analyticsId = "show-1", airDate = null, channelAnalyticsId = null, channelAlternateId = null,
        channelCallSign = null, channelId = null, channelName = null, duration = Duration(120, TimeUnit.SECONDS),
        episodeNumber = 1, episodeName = "Pilot", genre = emptyList(), seasonNumber = 1, showCode = null,
        showName = "Show", streamPosition = at(startSeconds), videoContentPackages = emptyList(),
        videoContentType = ProgramMetadata.ContentKind.EPISODE
    )

    /**
     * Each ad's offset is the previous ad's offset plus its duration. For the pre-roll (15, 15) at
     * 0, that gives offsets 0 and 15, and the break duration is their 30 s sum. The parameter at
     * shadows nothing here, because at(at) still calls the position helper with it.
     */
    private fun adBreak(id: String, at: Long, position: AdBreak.AdBreakPosition, vararg adSeconds: Long): AdBreak {
        var offset = at(at)
        val ads = adSeconds.mapIndexed { index, seconds ->
            LinearAd(adId = "$id-ad-$index", duration = Duration(seconds, TimeUnit.SECONDS), timeOffset = offset)
                .also { offset += it.duration }
        }
        return AdBreak(id, ads, Duration(adSeconds.sum(), TimeUnit.SECONDS), at(at), position)
    }
}
