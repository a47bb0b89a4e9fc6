package com.veltavo.tve

import com.veltavo.luna.mobile.presentation.PlayerModalActivity
import com.veltavo.tve.PlaySupport.container
import com.veltavo.tve.PlaySupport.openVideo
import com.veltavo.tve.PlaySupport.runUntil
import com.veltavo.tve.PlaySupport.startApp
import com.veltavo.tve.presentation.activities.AuthLauncherActivity
import com.veltavo.videoplayer.common.ads.Ad
import com.welrevel.watcher.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Playing a video from its page: the player screen plays it after its ad break, or a locked video asks for sign-in. */
@RunWith(RobolectricTestRunner::class)
class PlayJobTest {

    private val driver = AppDriver()

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stopServer() {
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
        runUntil { positions.any { it > 0 } }
        assertEquals("vid-cabin-s1e1", video.currentItem()!!.videoId)
        assertEquals(listOf(Ad(0, 800)), video.observeAdBreaks().blockingFirst())
    }

    @Test
    fun aLockedVideoAsksForSignIn() {
        val main = startApp(driver)

        openVideo(driver, "vid-kitchen-s1e2")

        val signIn = driver.current()
        assertTrue(signIn.javaClass.name, signIn is AuthLauncherActivity)
        assertTrue(!PlaySupport.sdk.authFeature.getAuthState().isLoggedIn)
        assertTrue(main != signIn)
    }
}
