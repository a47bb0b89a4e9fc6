/*
 * Drives video playback end to end. One test opens a free video's player, waits for its position
 * to advance, then checks the video and its reported ad breaks. Another test taps a locked episode
 * on a show page: it checks that sign-in opens before any outside intent is sent, completes the
 * sign-in through the web page, and then follows the single new intent to the player. A third test
 * closes the sign-in, checks that nothing changed on the page, and retries. The count of sent
 * intents taken before each tap is the baseline these checks compare against.
 */
package com.veltavo.tve

import android.app.Activity
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.veltavo.luna.mobile.presentation.PlayerModalActivity
import com.veltavo.tve.BrowseTestSupport.findView
import com.veltavo.tve.BrowseTestSupport.followModal
import com.veltavo.tve.BrowseTestSupport.openTab
import com.veltavo.tve.BrowseTestSupport.tapIn
import com.veltavo.tve.BrowseTestSupport.textsIn
import com.veltavo.tve.PlaySupport.container
import com.veltavo.tve.PlaySupport.follow
import com.veltavo.tve.PlaySupport.sdk
import com.veltavo.tve.PlaySupport.signInPage
import com.veltavo.tve.PlaySupport.openVideo
import com.veltavo.tve.PlaySupport.runUntil
import com.veltavo.tve.PlaySupport.startApp
import com.veltavo.tve.presentation.activities.AuthLauncherActivity
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridRailView
import com.veltavo.tve.ui.components.views.tabbed.content.detail.LoadMoreContentRail
import com.veltavo.videoplayer.common.ads.Ad
import com.veltavo.videoplayer.common.core.PlayerState
import com.veltavo.videoplayer.common.utils.ErrorCode
import com.welrevel.watcher.AppDriver
import com.welrevel.watcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Playing a video: the player screen plays it after its ad break; a locked video's card asks for
 * sign-in first, and plays once signed in. A phone's screen, so the Shows tab's grid is laid out
 * under the toolbar.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h640dp")
class PlayJobTest {

    private val driver = AppDriver()

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stopServer() {
        // The player is left before the server and Koin stop.
        PlaySupport.leave(driver)
        AppDriver.stopServer()
        stopKoin()
    }

    @Test
    fun aVideoPlayedFromItsPageMovesOnAfterItsAdBreak() {
        startApp(driver)

        val player = openVideo(driver, "vid-cabin-s1e1")

        assertTrue(player.javaClass.name, player is PlayerModalActivity)
        val video = container(player).videoPlayer
        val positions = mutableListOf<Long>()
        video.observePosition().subscribe { positions += it }
        // Waiting for a position above zero confirms that playback has moved on past its start
        // before the item and ad breaks are read.
        runUntil { positions.any { it > 0 } }
        assertEquals("vid-cabin-s1e1", video.currentItem()!!.videoId)
        // blockingFirst takes the first ad break list the player reports, which must hold exactly
        // this one Ad.
        assertEquals(listOf(Ad(0, 800)), video.observeAdBreaks().blockingFirst())
    }

    @Test
    fun aLockedVideoAsksForSignInBeforeItsPlayerThenPlays() {
        val page = showPage(driver, startApp(driver), "Kitchen Rescue")
        // This is the baseline for counting outside intents, for example 3 here must still be 3 at
        // the sign-in screen and 4 once signed in.
        val sent = driver.sentOutside().size

        tapIn(page.findView { it is LoadMoreContentRail }!!, "S1 E2")
        val signIn = driver.settle()

        // The gate asks for sign-in before any player is asked for.
        assertTrue(signIn.javaClass.name, signIn is AuthLauncherActivity)
        // An unchanged count proves that no player intent left before sign-in.
        assertEquals(sent, driver.sentOutside().size)
        // The provider is picked and confirmed on the sign-in web page by following its links.
        val web = signInPage(driver, signIn)
        follow(driver, web, "Lakeview Cable")
        follow(driver, web, "Continue")

        assertTrue(sdk.authFeature.getAuthState().isLoggedIn)
        // Exactly one more intent is sent after sign-in, and followModal opens it as the player.
        assertEquals(sent + 1, driver.sentOutside().size)
        val player = followModal(driver)
        assertTrue(player.javaClass.name, player is PlayerModalActivity)
        assertEquals("/video/vid-kitchen-s1e2", (player as PlayerModalActivity).pageLoadRequest.pagePath)
        // The locked video plays through (its stream is short here) and the show's next item follows.
        val video = container(player).videoPlayer
        // The loop waits until the player has moved to the show's next item, which shows that the
        // locked video played through.
        runUntil { video.currentItem()?.videoId == "clip-kitchen-tiles" }
        // The player state must not be a login-required error after signing in.
        assertNotEquals(PlayerState.Error(ErrorCode.Auth.LoginRequired), container(player).playerState)
    }

    @Test
    fun aClosedSignInForALockedVideoLeavesItsPageWithoutAPlayerUntilTriedAgain() {
        val page = showPage(driver, startApp(driver), "Kitchen Rescue")
        val sent = driver.sentOutside().size
        val episodes = textsIn(page.findView { it is LoadMoreContentRail }!!)

        tapIn(page.findView { it is LoadMoreContentRail }!!, "S1 E2")
        val signIn = driver.settle()
        signInPage(driver, signIn)
        val toolbar = signIn.findViewById<Toolbar>(R.id.webViewModalToolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()

        // Closing returns to the same show page, with no login, no new intent and the same episode
        // texts on the page.
        assertEquals(page, driver.settle())
        assertFalse(sdk.authFeature.getAuthState().isLoggedIn)
        assertEquals(sent, driver.sentOutside().size)
        assertEquals(episodes, textsIn(page.findView { it is LoadMoreContentRail }!!))

        // Tapping again reopens sign-in, and completing it now sends the one player intent.
        tapIn(page.findView { it is LoadMoreContentRail }!!, "S1 E2")
        val again = signInPage(driver, driver.settle())
        follow(driver, again, "Lakeview Cable")
        follow(driver, again, "Continue")
        assertEquals(sent + 1, driver.sentOutside().size)
        assertTrue(followModal(driver) is PlayerModalActivity)
    }

    /** A show's page, opened from its card on the Shows tab. */
    private fun showPage(driver: AppDriver, main: Activity, title: String): Activity {
        // The card with this title is found in the Shows tab's grid rail, and its modal is
        // followed to the show's page.
        tapIn(openTab(driver, main, "Shows").findView { it is ContentGridRailView }!!, title)
        driver.settle()
        return followModal(driver)
    }
}
