package com.veltavo.tve

import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.welrevel.watcher.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The app started as it starts itself: the launcher, the splash screen that starts the SDK against
 * the content API, the welcome screen of a first start, then the main screen with its first page.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchJobTest {

    private val driver = AppDriver()

    @Before
    fun startServer() = AppDriver.startServer()

    /** Each test's application starts the app's Koin again, as a process start does. */
    @After
    fun stop() {
        AppDriver.stopServer()
        stopKoin()
    }

    @Test
    fun launcherShowsFirstPageWithCatalogRows() {
        val welcome = driver.launch(AppDriver.launchIntent(null))
        assertTrue(AppDriver.screenText(welcome).contains("Link TV Provider"))

        val main = driver.tap("OK")

        assertTrue(main is LunaMainActivity)
        val text = AppDriver.screenText(main)
        println(text)
        assertTrue(text.containsAll(listOf("Home", "Shows", "Search", "Account")))
    }
}
