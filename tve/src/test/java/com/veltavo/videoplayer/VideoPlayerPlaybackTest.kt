/*
 * Plays catalog media from a ContentServer started for each test, through a VideoPlayer built on
 * the Robolectric application. Every PlayerState and position the player emits is appended to a
 * list. Each test loads a playlist or sets a content loader, calls runUntil until the lists meet a
 * condition, then asserts on the order of states, an error value or caption times. The player is
 * released and the server stopped after every test.
 */
package com.veltavo.videoplayer

import android.app.Application
import android.os.Looper
import com.google.android.exoplayer2.C
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.core.PlayerState
import com.veltavo.videoplayer.common.errors.PlayerError
import com.veltavo.videoplayer.common.providers.ContentLoader
import com.veltavo.videoplayer.common.providers.PlaybackResult
import com.veltavo.videoplayer.common.utils.ErrorCode
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.content.ContentServer
import java.io.File
import java.time.Duration

/**
 * The player plays a catalog video from the content stand-in through ExoPlayer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPlayerPlaybackTest {

    /**
     * The address ContentServer.start returns; item() puts it before every media URL.
     */
    private lateinit var base: String
    private lateinit var player: VideoPlayer
    /**
     * Both lists are filled only by the subscriptions made in setUp, and a new test instance
     * starts them empty.
     */
    private val states = mutableListOf<PlayerState>()
    private val positions = mutableListOf<Long>()

    @Before
    fun setUp() {
        base = ContentServer.start(0, File("stubs/content/catalog.json"))
        player = VideoPlayer(RuntimeEnvironment.getApplication())
        // initialize is called before the subscriptions, so their lists hold only what follows it.
        player.initialize()
        player.getPlayerStateObservable().subscribe { states.add(it) }
        player.observePosition().subscribe { positions.add(it) }
    }

    @After
    fun tearDown() {
        player.release()
        ContentServer.stop()
    }

    @Test
    fun playsAStreamAndThePositionMovesOn() {
        // item() gives this entry the streaming URL base/media/vid-backyard-s3e1.wav.
        player.loadPlaylist(listOf(item("vid-backyard-s3e1")))

        runUntil { PlayerState.Completed in states }

        assertEquals(PlayerState.Loading, states.first())
        assertTrue(states.indexOf(PlayerState.Ready) < states.indexOf(PlayerState.Playing))
        assertTrue(states.indexOf(PlayerState.Playing) < states.indexOf(PlayerState.Completed))
        assertTrue("position moved on: $positions", positions.any { it > 0 })
    }

    @Test
    fun aStreamTheServerRefusesIsAPlaybackErrorWithItsHttpCode() {
        // The server refuses this clip's stream, so no Completed state is waited for, only an
        // error.
        player.loadPlaylist(listOf(item("clip-kitchen-tiles")))

        runUntil { states.any { it is PlayerState.PlaybackError } }

        // single() also fails the test if more than one PlaybackError was reported.
        val error = states.filterIsInstance<PlayerState.PlaybackError>().single()
        // The error type must equal the exact code value, not just be a network error.
        assertEquals(ErrorCode.NetworkError.NetworkResponseError(31404), error.playerErrorType)
    }

    @Test
    fun showsTheCaptionCuesOfTheCatalogAtTheirTimes() {
        val cues = mutableListOf<Pair<Long, String>>()
        // Each cue is paired with the player's position at the moment it is emitted, which is the
        // time checked below.
        player.controller.observeCues().subscribe { list ->
            list.forEach { cues.add(player.controller.currentPosition() to it.text.toString()) }
        }
        // Without an audio output the player's clock runs with the (Robolectric) system clock, so
        // the captions are rendered at each position in turn.
        player.controller.trackSelector.setParameters(
            player.controller.trackSelector.buildUponParameters().setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true)
        )
        player.setCaptionsEnabled(true)
        // The playbackInfo here gives this item a captions URL and language besides its stream.
        player.loadPlaylist(listOf(item("vid-backyard-s3e1").apply {
            playbackInfo = ContentItem.PlaybackInfo(
                url = "$base/media/vid-backyard-s3e1.wav",
                captionsUrl = "$base/captions/vid-backyard-s3e1.xml",
                captionsLanguage = "en"
            )
        }))

        runUntil { PlayerState.Completed in states }

        val first = cues.first { it.second == "Welcome back to the sloped lot." }
        // For example, a cue first seen at position 1500 passes; one seen before 1000 fails the
        // next check.
        assertTrue("cues: $cues", first.first in 1_000L..2_000L)
        assertTrue("cues: $cues", cues.none { it.first < 1_000L })
    }

    @Test
    fun pauseAndSeekAreReportedInOrder() {
        // With autoplay off, loading stops at Paused, which the test waits for before seeking.
        player.setAutoPlay(false)
        player.loadPlaylist(listOf(item("vid-backyard-s3e1")))
        runUntil { PlayerState.Paused in states }

        // Clearing leaves only states emitted from the seek onward.
        states.clear()
        player.seekTo(500)
        runUntil { PlayerState.SeekEnd in states }
        player.play()
        runUntil { PlayerState.Playing in states }

        // With Paused and Playing removed, the first four states must be exactly the four seek
        // states in this order.
        assertEquals(
            listOf(PlayerState.SeekStart, PlayerState.Seeking, PlayerState.Seeked, PlayerState.SeekEnd),
            states.filter { it != PlayerState.Paused && it != PlayerState.Playing }.take(4)
        )
    }

    @Test
    fun aRefusalTheViewerCanFixBySigningInAsksForLogin() {
        // This loader answers every load with a 401 Unauthorized result, so no stream is
        // requested.
        player.setContentLoader(object : ContentLoader {
            override fun load(contentItem: ContentItem, sessionId: String?): Single<PlaybackResult> =
                Single.just(PlaybackResult.PlaybackEvent(401, PlayerError.Unauthorized, Exception("401")))
        })
        // The item has only an id, because the loader above supplies the whole result.
        player.loadPlaylist(listOf(ContentItem("vid-backyard-s2e4")))

        runUntil { states.any { it is PlayerState.Error } }

        // The last state must be the login-required error, not a playback error.
        assertEquals(PlayerState.Error(ErrorCode.Auth.LoginRequired), states.last())
    }

    private fun item(id: String) =
        ContentItem(id, ContentItem.Metadata(title = id, streamingUrl = "$base/media/$id.wav"))

    private fun runUntil(done: () -> Boolean) {
        // The deadline is wall time: ten seconds, however far the looper's clock has moved.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Each pass moves the main looper 50 ms ahead of its clock and runs what is due, and
            // the sleep gives ExoPlayer's own threads real time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // Checking once more after the loop fails a timed-out wait, with the states recorded so
        // far as the message.
        assertTrue("states: $states", done())
    }
}
