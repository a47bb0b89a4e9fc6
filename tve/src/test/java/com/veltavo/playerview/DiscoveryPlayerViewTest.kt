/*
 * Plays a two-item playlist on a real player view inside a Robolectric activity, with media served
 * by a local content server and a loader that points each item at its file there. Listeners are
 * attached before loading, and the test pumps the main looper until both items report finished or
 * a time limit passes.
 */
package com.veltavo.playerview

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.core.PlayerState
import com.veltavo.videoplayer.common.events.VideoCompletedEvent
import com.veltavo.videoplayer.common.providers.ContentLoader
import com.veltavo.videoplayer.common.providers.PlaybackResult
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.content.ContentServer
import java.io.File
import java.time.Duration

/**
 * The player view the app's screens hold plays a playlist whose streams its content loader
 * resolves, one item after the other.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiscoveryPlayerViewTest {

    /**
     * Port 0 picks a free port; the returned base URL builds each item's stream address.
     */
    private val base = ContentServer.start(0, File("stubs/content/catalog.json"))
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @After
    fun tearDown() {
        ContentServer.stop()
    }

    @Test
    fun playsThePlaylistItemsInTurn() {
        val view = AppPlayerView(activity)
        activity.setContentView(view)
        val states = mutableListOf<PlayerState>()
        val completed = mutableListOf<VideoCompletedEvent>()
        // Subscribed before loadPlaylist, so no early event is missed.
        view.getPlayerStateObservable().subscribe { states.add(it) }
        view.getVideoCompletedObservable().subscribe { completed.add(it) }
        val loader = object : ContentLoader {
            override fun load(contentItem: ContentItem, sessionId: String?): Single<PlaybackResult> =
                Single.just(PlaybackResult.Content(contentItem.apply {
                    playbackInfo = ContentItem.PlaybackInfo("$base/media/${contentItem.videoId}.wav")
                }))
        }

        view.loadPlaylist(
            listOf(ContentItem("vid-backyard-s3e1"), ContentItem("vid-backyard-s2e4")),
            activity, loader, emptyList(), null
        )

        // Fifteen seconds of wall time, since playback runs on real threads; each pass idles the
        // main looper 50 ms and sleeps 10 ms so posted player work can run.
        val deadline = System.currentTimeMillis() + 15_000
        while (completed.count { it.isFinished } < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(listOf("vid-backyard-s3e1", "vid-backyard-s2e4"), completed.filter { it.isFinished }.map { it.item?.videoId })
        // Zero-based, so 1 means the view moved on to the second item.
        assertEquals(1, view.getPlaylistPosition())
        assertTrue(view.videoPlayer.controller.currentPosition() > 0)
        // At least one Playing state per item.
        assertTrue(states.count { it == PlayerState.Playing } >= 2)
        view.videoPlayer.release()
    }
}
