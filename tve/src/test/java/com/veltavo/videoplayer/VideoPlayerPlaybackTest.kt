package com.veltavo.videoplayer

import android.app.Application
import android.os.Looper
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.core.PlayerState
import com.veltavo.videoplayer.common.utils.ErrorCode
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

    private lateinit var base: String
    private lateinit var player: VideoPlayer
    private val states = mutableListOf<PlayerState>()
    private val positions = mutableListOf<Long>()

    @Before
    fun setUp() {
        base = ContentServer.start(0, File("stubs/content/catalog.json"))
        player = VideoPlayer(RuntimeEnvironment.getApplication())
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
        player.loadPlaylist(listOf(item("vid-backyard-s3e1")))

        runUntil { PlayerState.Completed in states }

        assertEquals(PlayerState.Loading, states.first())
        assertTrue(states.indexOf(PlayerState.Ready) < states.indexOf(PlayerState.Playing))
        assertTrue(states.indexOf(PlayerState.Playing) < states.indexOf(PlayerState.Completed))
        assertTrue("position moved on: $positions", positions.any { it > 0 })
    }

    @Test
    fun aStreamTheServerRefusesIsAPlaybackErrorWithItsHttpCode() {
        player.loadPlaylist(listOf(item("clip-kitchen-tiles")))

        runUntil { states.any { it is PlayerState.PlaybackError } }

        val error = states.filterIsInstance<PlayerState.PlaybackError>().single()
        assertEquals(ErrorCode.NetworkError.NetworkResponseError(31404), error.playerErrorType)
    }

    private fun item(id: String) =
        ContentItem(id, ContentItem.Metadata(title = id, streamingUrl = "$base/media/$id.wav"))

    private fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("states: $states", done())
    }
}
