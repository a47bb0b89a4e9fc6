/*
 * Runs the error-recovery strategies by hand. Each test builds one strategy over a real
 * ExoPlaybackController, a state subject and the shared registrar. It then sends the same
 * IOException through registrar.handleError and reads isHandled from the result. Retries are
 * posted to a main-looper Handler, so the tests advance the main looper by exact milliseconds to
 * see when playWhenReady turns true again. Emitting PlayerState.Playing on the subject is what
 * makes a strategy start counting again.
 */
package com.veltavo.errors.recovery

import android.app.Application
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import org.robolectric.RuntimeEnvironment
import com.veltavo.errors.recovery.usecases.BackoffRecovery
import com.veltavo.errors.recovery.usecases.PlaybackRecovery
import com.veltavo.errors.recovery.usecases.PlaylistRecovery
import com.veltavo.errors.recovery.usecases.ReloadRecovery
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.Size
import com.veltavo.exoplayer.ExoPlaybackController
import com.veltavo.playlist.PlaylistProvider
import com.veltavo.videoplayer.StateEventSubject
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.core.PlayerState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.IOException
import java.time.Duration

/**
 * The player's error recovery: a strategy retries until its policy runs out (then the error is the
 * viewer's), waits longer on each backoff attempt, starts over once playback plays again, falls
 * back to the next playlist item, and does nothing more once released.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorRecoveryTest {

    private val player = ExoPlaybackController(RuntimeEnvironment.getApplication())
    private val states = StateEventSubject<PlayerState>()
    /**
     * Each strategy is handed this registrar when it is built, and the tests reach it only through
     * registrar.handleError afterwards.
     */
    private val registrar = ErrorRecoveryRegistrar()
    /**
     * Retries posted here run only when the tests idle the main looper.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val error = IOException("stream dropped")

    @After
    fun releasePlayer() = player.release()

    /**
     * Moves the main looper's clock forward by ms and runs whatever falls due in that span.
     */
    private fun waitMs(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Pausing first makes playWhenReady false, so its change shows exactly when the retry fires.
     * For example, ms = 2000 checks that playback is still paused at 1999 ms and playing at 2000
     * ms.
     */
    private fun playsAgainAfter(ms: Long) {
        player.pause()
        waitMs(ms - 1)
        assertFalse(player.player.playWhenReady)
        waitMs(1)
        assertTrue(player.player.playWhenReady)
    }

    @Test
    fun backoffRetriesTwiceWithGrowingDelaysThenGivesUpUntilPlaybackPlaysAgain() {
        // Expected sequence: handled with a 1000 ms delay, handled with a 2000 ms delay, then
        // unhandled once both attempts are spent. Playing resets the count, so the next delay is
        // 1000 ms again.
        BackoffRecovery(player, states, registrar, handler)

        assertTrue(registrar.handleError(error).isHandled)
        playsAgainAfter(1_000)
        assertTrue(registrar.handleError(error).isHandled)
        playsAgainAfter(2_000)
        assertFalse(registrar.handleError(error).isHandled)

        states.emit(PlayerState.Playing)
        assertTrue(registrar.handleError(error).isHandled)
        playsAgainAfter(1_000)
    }

    @Test
    fun playlistSkipsToTheNextItemOnceItsRetriesRunOut() {
        val videoPlayer = VideoPlayer(RuntimeEnvironment.getApplication(), controller = player)
        videoPlayer.addItems(listOf(ContentItem("vid-1"), ContentItem("vid-2")))
        PlaylistRecovery(PlaylistProvider(videoPlayer), player, states, registrar, handler)

        // The first three errors are handled while the playlist position stays at -1. The fourth
        // is handled by moving to position 0.
        repeat(3) { assertTrue(registrar.handleError(error).isHandled) }
        assertEquals(-1, videoPlayer.playlistPosition())
        assertTrue(registrar.handleError(error).isHandled)
        assertEquals(0, videoPlayer.playlistPosition())
    }

    @Test
    fun aReloadKeepsTheVideoOnThePlayerViewsSurface() {
        val view = PlayerView(RuntimeEnvironment.getApplication())
        VideoPlayer(RuntimeEnvironment.getApplication(), controller = player).setPlayerView(view)
        ReloadRecovery(player, states, registrar, handler)

        assertTrue(registrar.handleError(error).isHandled)
        waitMs(ErrorRecoveryUseCase.RETRY_DELAY_MS)
        // The surface change comes only after the reload delay has passed. The 640x360 size
        // reaching surfaceSize shows that the reloaded player still follows the view's surface.
        shadowOf(view.videoSurfaceView as SurfaceView).fakeSurfaceHolder.emitSurfaceChanged(PixelFormat.RGBA_8888, 640, 360)

        assertEquals(Size(640, 360), player.player.surfaceSize)
    }

    @Test
    fun releasedStrategyDropsItsPendingRetryAndHandlesNoMore() {
        // The player is paused so that a fired retry would show as playWhenReady turning true.
        // Releasing before the retry is due keeps it false 5000 ms later. After the release, even
        // a Playing state does not make the registrar handle errors again.
        val recovery = PlaybackRecovery(player, states, registrar, handler)
        player.pause()
        assertTrue(registrar.handleError(error).isHandled)
        recovery.release()

        waitMs(5_000)
        assertFalse(player.player.playWhenReady)
        states.emit(PlayerState.Playing)
        assertFalse(registrar.handleError(error).isHandled)
    }
}
