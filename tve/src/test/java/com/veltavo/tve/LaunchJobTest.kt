package com.veltavo.tve

import com.veltavo.luna.domain.models.LunaConfig
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.tve.domain.usecases.ConfigManager
import com.veltavo.tve.presentation.activities.LaunchActivity
import com.veltavo.tve.presentation.activities.SplashActivity
import com.veltavo.tve.presentation.activities.SplashPortraitActivity
import com.welrevel.watcher.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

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

    /** A phone's screen, so the row below the hero is laid out under the toolbar. */
    @Test
    @Config(qualifiers = "h640dp")
    fun theLauncherOpensTheFirstPageWithRowsOfTheCatalog() {
        val welcome = driver.launch(AppDriver.launchIntent(null))
        assertTrue(AppDriver.screenText(welcome).contains("Link TV Provider"))

        val main = driver.tap("OK")

        assertTrue(main is LunaMainActivity)
        val text = AppDriver.screenText(main)
        // The tabs of the main navigation, then the home tape's first row: its section title and
        // its newest episodes, each with its show, number and title.
        assertTrue(text.containsAll(listOf("Home", "Shows", "Search", "Account")))
        val row = text.dropWhile { it != "New Episodes" }
        assertTrue(row.containsAll(listOf("Backyard Builders", "S3 E1 The Sloped Lot", "Kitchen Rescue", "S1 E2 The Galley Problem")))
    }

    @Test
    fun anUnreachableContentApiShowsTheSplashErrorAndRetryGoesOnOnceItAnswers() {
        AppDriver.stopServer()
        val splash = driver.launch(AppDriver.launchIntent(null))

        assertTrue(splash is SplashPortraitActivity)
        assertTrue(AppDriver.screenText(splash).containsAll(listOf("We could not load the app. Please try again.", "Retry")))

        AppDriver.startServer()
        val welcome = driver.tap("Retry")
        assertTrue(AppDriver.screenText(welcome).contains("Link TV Provider"))
    }

    @Test
    fun theWelcomeScreenShowsOnlyOnTheFirstStart() {
        driver.launch(AppDriver.launchIntent(null))
        driver.tap("OK")

        val again = AppDriver().launch(AppDriver.launchIntent(null))

        assertTrue(again is LunaMainActivity)
    }

    @Test
    fun phonesGetThePortraitSplashScreenAndTabletsTheOtherOne() {
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        assertEquals(SplashPortraitActivity::class.java.name,
            shadowOf(AppDriver.app()).nextStartedActivity.component!!.className)

        RuntimeEnvironment.setQualifiers("sw600dp")
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        assertEquals(SplashActivity::class.java.name,
            shadowOf(AppDriver.app()).nextStartedActivity.component!!.className)
    }

    @Test
    fun theConfigKeepsTheAppsPartAndAConfigWithoutItLeavesThePreviousOne() {
        val configManager = ConfigManager()
        val updates = configManager.observeConfigUpdates().test()

        configManager.saveConfig(config(mapOf("customConfigJson" to mapOf(
            "versions" to mapOf("minimumVersion" to "4.0.0"),
            "features" to mapOf("enableAuthMigration" to true)
        ))))
        assertEquals("4.0.0", configManager.getVersions()?.minimumVersion)
        assertEquals(true, configManager.getFeaturesConfig()?.enableAuthMigration)
        assertNull(configManager.getNavigationConfig())

        configManager.saveConfig(config(mapOf("homeRoute" to "/home")))
        assertEquals("4.0.0", configManager.getVersions()?.minimumVersion)
        updates.assertValueCount(1)
    }

    private fun config(values: Map<String, Any>) = LunaConfig(id = "main", name = "Watcher", config = values)
}
