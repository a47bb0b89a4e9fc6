/*
 * Checks what the event stream module reports when the fixed playback runs through its pre-roll
 * into content. Every OutputEvent the module dispatches goes to Recorder, which keeps it in
 * dispatched and passes it on to a real EventStreamAdapter. The adapter's callbacks are a proxy
 * that collects each payload, so tests can check both the module's events and what the app would
 * receive. Computation work runs on a TestScheduler, so timed progress moves only when a test
 * advances the clock. A second module emits whatever is pushed into moduleErrors, which lets a
 * test inject module errors.
 */
package com.veltavo.adtech.eventstream

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.core.coordinator.PlaybackFixtures
import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent
import com.veltavo.adtech.core.models.ErrorTypes
import com.veltavo.adtech.core.models.PlayerErrorInfo
import com.veltavo.adtech.core.models.TransitionType
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.eventstream.adapter.EventStreamAdapter
import com.veltavo.adtech.eventstream.models.AdBreakData
import com.veltavo.adtech.eventstream.models.ChapterData
import com.veltavo.adtech.eventstream.models.ErrorData
import com.veltavo.adtech.eventstream.models.PlaybackData
import com.veltavo.adtech.eventstream.models.PlayerData
import com.veltavo.adtech.eventstream.module.EventStreamDispatcher
import com.veltavo.adtech.eventstream.module.EventStreamModule
import com.veltavo.adtech.eventstream.module.EventStreamModuleFactory
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent
import com.veltavo.adtech.verizon.ping.module.PingModule
import com.veltavo.android.events.callbacks.ErrorCallback
import com.veltavo.android.events.callbacks.PlayerCallback
import com.veltavo.android.events.payloads.AdBreakPayload
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.android.events.payloads.PlaybackPayload
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * What the event stream module reports of a playback through a pre-roll into content.
 */
class EventStreamPayloadTest {
    /**
     * Virtual time that moves only through advanceTimeBy.
     */
    private val clock = TestScheduler()
    /**
     * Every OutputEvent the dispatcher receives, in the order it received them.
     */
    private val dispatched = mutableListOf<OutputEvent>()
    // What the app's callbacks get from the event stream adapter.
    private val payloads = mutableListOf<Any>()
    /**
     * One proxy implements both callback interfaces. Each call appends its first argument to
     * payloads and returns null, so each callback is expected to carry its payload as the first
     * argument.
     */
    private val callbacks = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(PlayerCallback::class.java, ErrorCallback::class.java)
    ) { _, _, args -> payloads += args[0]; null }
    /**
     * The same proxy serves as both the player and the error callback, so all payloads land in one
     * list in arrival order.
     */
    private val adapter = EventStreamAdapter(callbacks as PlayerCallback, callbacks as ErrorCallback)
    /**
     * Anything pushed here becomes output of the erring module built in setUp.
     */
    private val moduleErrors = PublishSubject.create<Any>()
    /**
     * Built in setUp after the scheduler hooks are installed, rather than at field initialization.
     */
    private lateinit var playback: PlaybackFixtures

    @Before
    fun setUp() {
        // Schedulers.computation() now returns clock, so periodic work on it waits for
        // advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // Work sent to the Android main-thread scheduler runs inline, with no Looper needed.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
        // The platform given here is what the break events carry, which the first test checks as
        // ANDROIDTV.
        val eventStream = EventStreamModuleFactory.EventStreamModuleConfig(object : EventStreamModule {
            override val eventStreamAdapter: EventStreamDispatcher = Recorder()
            override val devicePlatform = DevicePlatform.ANDROIDTV
        })
        // A module that only relays moduleErrors and has nothing to release.
        val erringModule = Module.ModuleFactory {
            object : Module<Any> {
                override val outputEvents: Observable<Any> = moduleErrors
                override fun release() = Unit
            }
        }
        playback = PlaybackFixtures(listOf(eventStream, erringModule))
        // Each test starts from a loaded session at stream second 0, with no playing event yet.
        playback.load()
    }

    @After
    fun tearDown() {
        // Removes both hooks so later tests get the real schedulers again.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun aPlaybackThroughAPreRollReportsRequestBreakChapterAndPlayback() {
        // Playing at 0 starts the pre-roll; 16 falls in its second ad; 31 is one second past the
        // break's end at 30.
        playback.play(0)
        playback.progress(16)
        playback.progress(31)

        // The first Player event is the playback request, carrying the ids and the transition type
        // from load.
        val request = dispatched.filterIsInstance<OutputEvent.Player>().first()
        assertEquals(PlayerData.PlayerAction.PLAYBACK_REQUEST, request.action)
        assertEquals("video-1", request.videoId)
        assertEquals("playback-1", request.playbackId)
        assertEquals(TransitionType.USER_INITIATED, request.playbackStartType)

        // Only the pre-roll starts and completes, because the mid-roll at stream second 90 is
        // never reached.
        val breaks = dispatched.filterIsInstance<OutputEvent.AdBreakEvent>()
        assertEquals(listOf(AdBreakData.AdBreakAction.START, AdBreakData.AdBreakAction.COMPLETE), breaks.map { it.action })
        with(breaks.first()) {
            assertEquals(0, breakIndex)
            assertEquals("pre-1", adBreakId)
            assertEquals(2, adCount)
            assertEquals("preroll", breakType)
            // 30 s is the sum of the two 15 s ads.
            assertEquals(Duration(30, TimeUnit.SECONDS), duration)
            assertEquals(DevicePlatform.ANDROIDTV, platform)
        }

        // The chapter is the 60 s of content between the end of the pre-roll (30) and the mid-roll
        // (90).
        val chapter = dispatched.filterIsInstance<OutputEvent.ChapterEvent>().single()
        assertEquals(ChapterData.ChapterAction.START, chapter.action)
        assertEquals(0, chapter.index)
        assertEquals(Duration(60, TimeUnit.SECONDS), chapter.chapterDuration)

        val start = dispatched.filterIsInstance<OutputEvent.Playback>().single()
        assertEquals(PlaybackData.PlaybackAction.START, start.action)
        assertFalse(start.isPaused)
        // Positions here are in milliseconds: stream 31 s minus the 30 s pre-roll leaves 1 s of
        // content.
        assertEquals(MediaPosition(1000), start.contentPosition)
        assertEquals(MediaPosition(31000), start.streamPosition)
        assertEquals("provider-session-1", start.streamProviderSessionId)
        // Each event is dispatched once, in the order the module put it out.
        assertEquals(
            listOf("Player", "Player", "AdBreakEvent", "AdBreakEvent", "ChapterEvent", "Playback"),
            dispatched.filter { it !is OutputEvent.AdEvent }.map { it.javaClass.simpleName }
        )
    }

    /**
     * Playing at 31 and then letting 25 s pass yields ticks at 10 s and 20 s with counts 1 and 2.
     * After the pause at 56, another 30 s adds no tick.
     */
    @Test
    fun contentProgressGoesOutEveryTenSecondsOnlyWhilePlaying() {
        playback.play(31)
        clock.advanceTimeBy(25, TimeUnit.SECONDS)
        playback.adapterEvents.onNext(CoordinatorEvent.PausedEvent(playback.at(56), PdtUtils(56000)))
        clock.advanceTimeBy(30, TimeUnit.SECONDS)

        val progress = dispatched.filterIsInstance<OutputEvent.Playback>()
            .filter { it.action == PlaybackData.PlaybackAction.PROGRESS }
        assertEquals(listOf(1, 2), progress.map { it.count })
    }

    /**
     * The first tick would fall 10 s after play, but the pause and stop come at 5 s. No progress
     * goes out at all, even after 30 s more.
     */
    @Test
    fun aPlayerStoppedWhilePausedSendsNoProgress() {
        playback.play(31)
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        playback.adapterEvents.onNext(CoordinatorEvent.PausedEvent(playback.at(36), PdtUtils(36000)))
        playback.adapterEvents.onNext(CoordinatorEvent.StoppedEvent(playback.at(36), PdtUtils(36000)))
        clock.advanceTimeBy(30, TimeUnit.SECONDS)

        assertEquals(emptyList<PlaybackData.PlaybackAction>(), dispatched.filterIsInstance<OutputEvent.Playback>()
            .map { it.action }.filter { it == PlaybackData.PlaybackAction.PROGRESS })
    }

    /**
     * Only the last two Playback actions are checked: a seek at 40 s in content gives SEEK_START
     * followed by PAUSE_START.
     */
    @Test
    fun theFirstSeekInContentReportsSeekStartAndPauseStart() {
        playback.play(31)
        playback.adapterEvents.onNext(CoordinatorEvent.SeekingEvent(playback.at(40), PdtUtils(40000)))

        val actions = dispatched.filterIsInstance<OutputEvent.Playback>().map { it.action }
        assertEquals(listOf(PlaybackData.PlaybackAction.SEEK_START, PlaybackData.PlaybackAction.PAUSE_START), actions.takeLast(2))
    }

    /**
     * With no PlayingEvent, progress at 10 s is inside the 0–30 s pre-roll. A pause there makes
     * the first Playback event a PAUSE_START with isPaused set.
     */
    @Test
    fun joiningAPlaybackInsideABreakReportsTheContentAsPaused() {
        playback.progress(10)
        playback.adapterEvents.onNext(CoordinatorEvent.PausedEvent(playback.at(11), PdtUtils(11000)))

        val joined = dispatched.filterIsInstance<OutputEvent.Playback>().first()
        assertEquals(PlaybackData.PlaybackAction.PAUSE_START, joined.action)
        assertTrue(joined.isPaused)
    }

    @Test
    fun errorsNameTheirSourceAndCode() {
        playback.play(31)
        playback.adapterEvents.onNext(
            CoordinatorEvent.PlaybackErrorEvent(
                playback.at(40), PdtUtils(40000),
                PlayerErrorInfo(ErrorTypes.Error.NETWORK_ERROR, "NetworkError", 30001, IOException("offline"))
            )
        )
        // A module error reaches the event stream through the erring module's output, not through
        // the adapter events.
        moduleErrors.onNext(PingModule.PingModuleOutputEvent.PingError(IOException("ping refused")))

        val errors = dispatched.filterIsInstance<OutputEvent.ErrorEvent>()
        assertEquals(ErrorData.ErrorAction.PLAYER, errors[0].action)
        assertEquals(ErrorData.ErrorCode.NETWORK, errors[0].code)
        // The message comes from the exception, not from the "NetworkError" name.
        assertEquals("offline", errors[0].errorMessage)
        // 40 s of stream time, in milliseconds.
        assertEquals(MediaPosition(40000), errors[0].streamPosition)
        assertEquals(ErrorData.ErrorAction.MODULE, errors[1].action)
        assertEquals(ErrorData.ErrorCode.PING, errors[1].code)
        assertEquals(ErrorData.ErrorSubtype.PING, errors[1].subtype)
        assertEquals("ping refused", errors[1].errorMessage)
    }

    /**
     * Same steps as the first test plus an error. These checks use the app-facing payloads
     * serialized by Gson, where positions are seconds as doubles and enums are lower camel
     * strings.
     */
    @Test
    fun theAppGetsPayloadsInSecondsNamingTheVideoAndTheBreak() {
        playback.play(0)
        playback.progress(16)
        playback.progress(31)
        playback.adapterEvents.onNext(
            CoordinatorEvent.PlaybackErrorEvent(
                playback.at(40), PdtUtils(40000),
                PlayerErrorInfo(ErrorTypes.Error.NETWORK_ERROR, "NetworkError", 30001, IOException("offline"))
            )
        )

        val breakStart = json(payloads.filterIsInstance<AdBreakPayload>().first())
        assertEquals("adBreakStart", breakStart["action"].asString)
        assertEquals("pre-1", breakStart["adBreakId"].asString)
        assertEquals(2, breakStart["adCount"].asInt)
        assertEquals("video-1", breakStart["content"].asJsonObject["videoId"].asString)
        assertEquals("vod", breakStart["content"].asJsonObject["streamType"].asString)
        assertEquals("userInitiated", breakStart["playbackType"].asString)

        val start = json(payloads.filterIsInstance<PlaybackPayload>().single())
        assertEquals("start", start["action"].asString)
        // 1 s of content and 31 s of stream, matching the millisecond values the first test gets
        // from OutputEvent.
        assertEquals(1.0, start["contentPosition"].asDouble, 0.0)
        assertEquals(31.0, start["streamPosition"].asDouble, 0.0)
        assertEquals("provider-session-1", start["streamProviderSessionId"].asString)
        assertEquals("playback-1", start["playbackId"].asString)

        val error = json(payloads.filterIsInstance<ErrorPayload>().single())
        assertEquals("userFacing", error["action"].asString)
        assertEquals("NETWORK", error["code"].asString)
        assertEquals("offline", error["message"].asString)
        // The error's position sits under contentDetails, in seconds.
        assertEquals(40.0, error["contentDetails"].asJsonObject["streamPosition"].asDouble, 0.0)
    }

    /**
     * Gson turns a payload's fields into a JSON tree, so the asserts use the field names as Gson
     * writes them.
     */
    private fun json(payload: Any): JsonObject = Gson().toJsonTree(payload).asJsonObject

    /**
     * Each method records the event and then forwards it, so for any event its dispatched entry
     * comes before its payloads.
     */
    private inner class Recorder : EventStreamDispatcher {
        override fun onPlayer(event: OutputEvent.Player) { dispatched += event; adapter.onPlayer(event) }
        override fun onPlayback(event: OutputEvent.Playback) { dispatched += event; adapter.onPlayback(event) }
        override fun onChapter(event: OutputEvent.ChapterEvent) { dispatched += event; adapter.onChapter(event) }
        override fun onAdBreak(event: OutputEvent.AdBreakEvent) { dispatched += event; adapter.onAdBreak(event) }
        override fun onAd(event: OutputEvent.AdEvent) { dispatched += event; adapter.onAd(event) }
        override fun onAdTracking(event: OutputEvent.AdTrackingEvent) { dispatched += event; adapter.onAdTracking(event) }
        override fun onAdBreakTracking(event: OutputEvent.AdBreakTrackingEvent) { dispatched += event; adapter.onAdBreakTracking(event) }
        override fun onBeacon(event: OutputEvent.BeaconEvent) { dispatched += event; adapter.onBeacon(event) }
        override fun onError(event: OutputEvent.ErrorEvent) { dispatched += event; adapter.onError(event) }
    }
}
