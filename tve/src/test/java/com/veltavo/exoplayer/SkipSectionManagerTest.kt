/*
 * Plays a short stub media file through a real VideoPlayer and records the show and hide events
 * SkipSectionManager sends for the intro and recap sections in the item's extras. The position is
 * a field the test sets, read by a PlaybackPositionObserver on a TestScheduler, so it moves only
 * when the test advances ticks. play() runs the setup in a fixed order: it subscribes to both
 * event streams, attaches the manager to a started lifecycle, loads the item and waits for Ready,
 * and only then steps the position.
 */
package com.veltavo.exoplayer

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.veltavo.ads.ssai.TimeConversion
import com.veltavo.presenter.PlayerEventsCoordinator
import com.veltavo.utils.PlaybackPositionObserver
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.contentmodel.Section
import com.veltavo.videoplayer.common.core.PlayerState
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.content.ContentServer
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Skip buttons follow the intro and recap sections of what plays.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SkipSectionManagerTest {

    /**
     * Port 0 lets the stub content server take a free port; the base URL it returns prefixes the
     * media URL.
     */
    private val base = ContentServer.start(0, File("stubs/content/catalog.json"))
    private val player = VideoPlayer(RuntimeEnvironment.getApplication()).apply { initialize() }
    private val ticks = TestScheduler()
    /**
     * The observer's lambda reads this field at every tick; play() sets it before each advance.
     */
    private var position = 0L
    private val manager = SkipSectionManager(
        PlayerEventsCoordinator(player),
        TimeConversion(),
        PlaybackPositionObserver({ position }, 50L, ticks)
    )
    /**
     * A bare lifecycle owner that play() moves to STARTED by hand after attaching the manager.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }
    private val shown = mutableListOf<String>()

    @After
    fun tearDown() {
        player.release()
        ContentServer.stop()
    }

    @Test
    fun overlappingSectionsOfferOnlyTheOneThatStartsFirst() {
        play(intro = Section(0, 1_500), recap = Section(1_200, 1_800))

        assertEquals(listOf("intro on", "intro off"), shown)
    }

    @Test
    fun separateSectionsAreBothOffered() {
        play(intro = Section(0, 1_100), recap = Section(1_200, 1_800))

        assertEquals(setOf("intro on", "intro off", "recap on", "recap off"), shown.toSet())
    }

    private fun play(intro: Section, recap: Section) {
        // An off event is recorded only after that section's on event, so hide events sent before
        // any show are not counted.
        manager.introSkipEvents.subscribe { if (it.show) shown.add("intro on") else if ("intro on" in shown) shown.add("intro off") }
        manager.recapSkipEvents.subscribe { if (it.show) shown.add("recap on") else if ("recap on" in shown) shown.add("recap off") }
        manager.attach(owner.registry)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        val states = mutableListOf<PlayerState>()
        player.getPlayerStateObservable().subscribe { states.add(it) }
        val item = ContentItem(
            "vid-backyard-s3e1",
            ContentItem.Metadata(
                streamingUrl = "$base/media/vid-backyard-s3e1.wav",
                extras = mutableMapOf("SKIP_INTRO" to intro, "SKIP_RECAP" to recap)
            )
        )
        // The pause holds the position at 0 until the player is ready.
        player.loadPlaylist(listOf(item))
        // Held at 0 until ready, so the skips are scheduled from the start; the position then
        // moves in steps of 50 ms, as playback would.
        player.pause()

        // The wait for Ready is bounded by 30 s of real time. Each pass idles 50 ms of main-looper
        // time and sleeps 10 ms so that work outside the looper can move on.
        val deadline = System.currentTimeMillis() + 30_000
        while (PlayerState.Ready !in states && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // There are 41 steps from 0 to 2000 ms, each setting the position and then advancing ticks
        // by 50 ms so that the observer reads that value. For example, step 1200 enters the recap
        // section, which in the first test still lies inside the intro's 0–1500.
        for (step in 0L..2_000L step 50L) {
            position = step
            ticks.advanceTimeBy(50, TimeUnit.MILLISECONDS)
        }
        // Runs any work still queued on the main looper before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
