package com.veltavo.tve

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.framework.CastContext
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.luna.mobile.presentation.PlayerModalActivity
import com.veltavo.tve.PlaySupport.container
import com.veltavo.tve.PlaySupport.openVideo
import com.veltavo.tve.PlaySupport.runUntil
import com.veltavo.tve.PlaySupport.startApp
import com.veltavo.tve.presentation.viewmodel.CastButtonViewModel
import com.welrevel.watcher.AppDriver
import com.welrevel.watcher.FakeCastReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * Casting: a video playing on the phone goes to the receiver picked with the player's cast button. The cast
 * button's view model, over the Cast framework's context that the app's options
 * provider sets up, follows the receivers around: a receiver on the network makes casting
 * available (the main screen's cast button shows), and picked, it runs the app's receiver
 * application and the session is connected.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["com.google.android.gms.internal.cast", "com.google.android.gms.common"],
    shadows = [FakeCastReceiver.ShadowPlayServices::class, FakeCastReceiver.ShadowDeviceConnections::class,
        FakeCastReceiver.ShadowPlayServicesAvailability::class]
)
class CastJobTest {

    private val driver = AppDriver()
    private var receiver: FakeCastReceiver? = null

    @Before
    fun startServer() {
        // The media router is the process's, as the Cast framework's context is: this test's app
        // starts without the one an earlier app made.
        ReflectionHelpers.setStaticField(MediaRouter::class.java, "sGlobal", null)
        ReflectionHelpers.setStaticField(CastContext::class.java, "zzjs", null)
        AppDriver.startServer()
        FakeCastReceiver.installPlayServices()
    }

    @After
    fun stopApp() {
        PlaySupport.leave(driver)
        receiver?.switchOff(AppDriver.app())
        AppDriver.stopServer()
        // The framework keeps its context for the app's life; the next test's app starts without one.
        ReflectionHelpers.setStaticField(CastContext::class.java, "zzjs", null)
        stopKoin()
    }

    /** The app from its launcher, past the welcome screen of a first start, up to the main screen. */
    private fun launch(): Activity = startApp(driver)

    /** The cast button's view model, as the button gets it on the main screen. */
    private fun castButtonState(main: Activity): CastButtonViewModel =
        ViewModelProvider(main as ViewModelStoreOwner, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = KoinContextHandler.get().get<CastButtonViewModel>() as T
        }).get(CastButtonViewModel::class.java)

    /** The device picked, as from the cast button's route chooser. */
    private fun pick(main: Activity, device: String) {
        MediaRouter.getInstance(main).routes.first { it.name == device }.select()
        driver.settle()
    }

    /** The route button of a screen's cast control. */
    private fun castButton(view: View): MediaRouteButton? = view as? MediaRouteButton
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { castButton(group.getChildAt(it)) } }

    @Test
    fun aVideoPlayingIsCastToTheReceiverPickedWithThePlayersCastButton() {
        val main = startApp(driver)
        receiver = FakeCastReceiver.switchOn(main, "Living Room TV", "5A3C71D2")
        driver.settle()

        val player = openVideo(driver, "vid-cabin-s1e1")
        assertTrue(player.javaClass.name, player is PlayerModalActivity)
        val video = container(player).videoPlayer
        val positions = mutableListOf<Long>()
        video.observePosition().subscribe { positions += it }
        runUntil { positions.any { it > 0 } }
        val button = castButton(player.window.decorView)!!
        assertTrue(button.isShown)
        assertTrue(button.performClick())
        driver.settle()
        assertTrue((player as FragmentActivity).supportFragmentManager.fragments.any { it is MediaRouteChooserDialogFragment })
        pick(player, "Living Room TV")

        runUntil { receiver!!.loadedMedia.isNotEmpty() }
        val media = receiver!!.loadedMedia.single()
        assertEquals("vid-cabin-s1e1", media.getString("contentId"))
        assertEquals("Lake Cabin", media.getJSONObject("metadata").getString("title"))

        // The player closed and another video opened: the connected receiver is handed it.
        player.finish()
        driver.settle()
        openVideo(driver, "vid-kitchen-s1e1")
        runUntil { receiver!!.loadedMedia.size == 2 }
        val next = receiver!!.loadedMedia.last()
        assertEquals("vid-kitchen-s1e1", next.getString("contentId"))
        assertEquals("Seventies Orange", next.getJSONObject("metadata").getString("title"))
    }

    @Test
    fun withNoReceiverAroundThePlayerShowsNoCastButton() {
        startApp(driver)

        val player = openVideo(driver, "vid-cabin-s1e1")

        assertTrue(player.javaClass.name, player is PlayerModalActivity)
        assertFalse(castButton(player.window.decorView)!!.isShown)
    }

    @Test
    fun aReceiverAroundIsPickedAndRunsTheAppsReceiverApplication() {
        val main = launch()
        assertEquals(LunaMainActivity::class.java, main.javaClass)
        val cast = castButtonState(main)
        assertEquals(CastButtonViewModel.CastState.UNAVAILABLE, cast.castState.value)
        val button = castButton(main.window.decorView)!!
        assertFalse(button.isShown)

        receiver = FakeCastReceiver.switchOn(main, "Living Room TV", "5A3C71D2")
        driver.settle()
        assertEquals(CastButtonViewModel.CastState.NOT_CONNECTED, cast.castState.value)
        assertTrue(button.isShown)

        pick(main, "Living Room TV")
        assertEquals("5A3C71D2", receiver!!.runningApplication)
        assertEquals(CastButtonViewModel.CastState.CONNECTED, cast.castState.value)
    }

    @Test
    fun aReceiverThatGoesAwayMakesCastingUnavailableAgain() {
        val main = launch()
        val cast = castButtonState(main)
        receiver = FakeCastReceiver.switchOn(main, "Living Room TV", "5A3C71D2")
        driver.settle()
        assertEquals(CastButtonViewModel.CastState.NOT_CONNECTED, cast.castState.value)

        receiver!!.switchOff(main)
        receiver = null
        driver.settle()

        assertEquals(CastButtonViewModel.CastState.UNAVAILABLE, cast.castState.value)
    }
}
