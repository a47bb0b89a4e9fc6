/*
 * Drives the app through a TV-provider sign-in and back out, using PlaySupport to start the app,
 * read and follow links on the sign-in web page, open a video and wait on the main looper. Each
 * test starts the local server first. Sign-in state is read from the SDK's auth feature, and the
 * confirmation text from the latest toast's message view. Both tests keep the main activity from
 * the start and check that later screens return to that same instance.
 */
package com.veltavo.tve

import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.veltavo.luna.mobile.presentation.PlayerModalActivity
import com.veltavo.tve.PlaySupport.container
import com.veltavo.tve.PlaySupport.follow
import com.veltavo.tve.PlaySupport.links
import com.veltavo.tve.PlaySupport.openVideo
import com.veltavo.tve.PlaySupport.runUntil
import com.veltavo.tve.PlaySupport.sdk
import com.veltavo.tve.PlaySupport.signInPage
import com.veltavo.tve.PlaySupport.startApp
import com.veltavo.tve.presentation.activities.AuthLauncherActivity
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
import org.robolectric.shadows.ShadowToast

/** Linking a TV provider from the account tab, over the providers' sign-in pages, and unlinking it. */
@RunWith(RobolectricTestRunner::class)
class SignInJobTest {

    private val driver = AppDriver()

    @Before
    fun startServer() = AppDriver.startServer()

    /**
     * Runs even when a test fails midway: the screens above the main one are closed and the app is
     * left while Koin and the server are still up, and only then are both stopped.
     */
    @After
    fun stopServer() {
        PlaySupport.leave(driver)
        AppDriver.stopServer()
        stopKoin()
    }

    @Test
    fun signInWithAProviderThenTheLockedVideoPlaysThenSignOut() {
        // startApp taps past the first start's welcome screen and returns the main activity.
        val main = startApp(driver)
        driver.tap("Account")

        val signIn = driver.tap("Link TV Provider")
        assertTrue(signIn.javaClass.name, signIn is AuthLauncherActivity)
        // signInPage waits until the web view has loaded an address; links then fetches that
        // address's HTML and reads the texts of its anchors.
        val page = signInPage(driver, signIn)
        assertEquals(listOf("Lakeview Cable", "Summit Fiber", "Prairie Satellite"), links(page))
        // Following a link asks the web view client's shouldOverrideUrlLoading first; the page
        // loads only when the client declines it.
        follow(driver, page, "Summit Fiber")
        // Following Continue ends the sign-in: the screen in front after settling must be the very
        // main activity started above.
        assertEquals(main, follow(driver, page, "Continue"))
        assertEquals("Your TV provider is linked.", toast())

        assertTrue(sdk.authFeature.getAuthState().isLoggedIn)
        assertTrue(AppDriver.screenText(main).toString(), AppDriver.screenText(main).contains("Unlink TV Provider"))

        // openVideo counts the intents sent outside the app before and after navigating; the new
        // modal intent is resolved against the manifest and launched here as the player screen.
        val player = openVideo(driver, "vid-kitchen-s1e2")
        assertTrue(player.javaClass.name, player is PlayerModalActivity)
        val video = container(player).videoPlayer
        // The locked video plays through (its stream is short here) and the show's next item follows;
        // no sign-in is asked for.
        runUntil { video.currentItem()?.videoId != "vid-kitchen-s1e2" }
        assertEquals("clip-kitchen-tiles", video.currentItem()!!.videoId)
        assertEquals(player, driver.current())
        // The player must not have ended in the error that asks for a login.
        assertNotEquals(PlayerState.Error(ErrorCode.Auth.LoginRequired), container(player).playerState)
        // Back closes the player modal, and settling must bring back the same main instance.
        player.onBackPressed()
        assertEquals(main, driver.settle())

        driver.tap("Unlink TV Provider")
        assertFalse(sdk.authFeature.getAuthState().isLoggedIn)
        assertEquals("Your TV provider is unlinked.", toast())
        assertTrue(AppDriver.screenText(main).toString(), AppDriver.screenText(main).contains("Link TV Provider"))
    }

    @Test
    fun aClosedSignInLeavesTheViewerSignedOut() {
        val main = startApp(driver)
        driver.tap("Account")
        val signIn = driver.tap("Link TV Provider")
        signInPage(driver, signIn)

        // The toolbar's close control is found as its one ImageButton child; single() fails the
        // test if there is none or more than one.
        val toolbar = signIn.findViewById<Toolbar>(R.id.webViewModalToolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()

        // Closing the sign-in before it finishes returns to the main screen with the auth state
        // unchanged.
        assertEquals(main, driver.settle())
        assertFalse(sdk.authFeature.getAuthState().isLoggedIn)
        assertTrue(AppDriver.screenText(main).toString(), AppDriver.screenText(main).contains("Link TV Provider"))
    }

    /**
     * Null when no toast was shown or the toast has no view; otherwise the text of its
     * R.id.message view.
     */
    private fun toast(): CharSequence? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text
}
