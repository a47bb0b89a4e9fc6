package com.veltavo.tve

import android.app.Activity
import android.content.Intent
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.luna.mobile.presentation.LunaModalActivity
import com.veltavo.luna.mobile.presentation.PlayerModalActivity
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.presentation.activities.LaunchActivity
import com.veltavo.tve.presentation.activities.SplashActivity
import com.welrevel.watcher.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Deep links: a link opened on the device comes to the app's launcher, which keeps its route; the
 * splash screen (or the welcome screen of a first start) hands the route to the deep-link view model, which looks the show or video up and
 * has the navigator open its page over the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkJobTest {

    private val driver = AppDriver()
    private val opened = mutableListOf<Intent>()

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stopApp() {
        AppDriver.stopServer()
        // The app's Koin lives as long as its process; the next test's app starts its own.
        stopKoin()
    }

    /**
     * Opens the link as the device does, then the app's own screens that the pages' intents name
     * by action only, as the system resolves them to this app.
     */
    private fun open(link: String): Activity {
        val launch = AppDriver.launchIntent(link)
        assertEquals(LaunchActivity::class.java.name, launch.component?.className)
        var screen = driver.launch(launch)
        if (screen is SplashActivity && AppDriver.screenText(screen).contains("OK")) {
            // The welcome screen of a first start, which goes on to the link's page.
            screen = driver.tap("OK")
        }
        while (driver.sentOutside().isNotEmpty()) {
            val sent = driver.sentOutside().removeAt(0)
            val page = AppDriver.app().packageManager.resolveActivity(sent, 0)?.activityInfo ?: continue
            opened += sent
            screen = driver.launch(Intent(sent).setClassName(AppDriver.app(), page.name))
        }
        return screen
    }

    private fun Intent.pagePath(): String? =
        getParcelableExtra<PageLoadRequest>("LunaModalActivity.PAGE_LOAD_REQUEST")?.pagePath

    @Test
    fun aShowLinkAndAVideoLinkOpenTheirPages() {
        val show = open("tve://show/show-kitchen")
        assertEquals(LunaModalActivity::class.java, show.javaClass)
        assertEquals("/show/show-kitchen", opened.last().pagePath())

        val video = open("tve://video/vid-backyard-s3e1")
        assertEquals(PlayerModalActivity::class.java, video.javaClass)
        assertEquals("/video/vid-backyard-s3e1", opened.last().pagePath())
        val text = AppDriver.screenText(video)
        assertTrue(text.toString(), text.containsAll(listOf("Backyard Builders", "The Sloped Lot")))
    }

    @Test
    fun aLinkToAShowTheCatalogLacksOpensTheMainScreen() {
        val screen = open("tve://show/no-such-show")

        assertEquals(LunaMainActivity::class.java, screen.javaClass)
        assertTrue(opened.isEmpty())
        assertTrue(AppDriver.screenText(screen).toString(), AppDriver.screenText(screen).contains("Home"))
    }
}
