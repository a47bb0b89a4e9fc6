/*
 * Walks the account tab as a viewer would. AppDriver taps items by their text and returns the
 * screen that results. The notification settings intent is read back from driver.sentOutside(),
 * and web pages are checked by fetching the URL the WebView was last given.
 */
package com.veltavo.tve

import android.app.Activity
import android.provider.Settings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.veltavo.tve.presentation.activities.AboutActivity
import com.veltavo.tve.presentation.activities.WebViewActivity
import com.welrevel.watcher.AppDriver
import com.welrevel.watcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/**
 * The account tab: its menu from the content API, the system's notification settings, a help page,
 * and the about screen with its own links, one of them a web page.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobTest {
    private val driver = AppDriver()

    @Before
    fun start() = AppDriver.startServer()

    @After
    fun stop() {
        AppDriver.stopServer()
        stopKoin()
    }

    @Test
    fun theAccountTabOpensNotificationSettingsAHelpPageAndAboutWithItsWebPages() {
        val account = openAccount(driver)
        val menu = AppDriver.screenText(account)
        assertTrue(menu.toString(), menu.containsAll(listOf("About", "Questions", "Notifications")))

        driver.tap("Notifications")
        // Exactly one intent: the system's notification settings for this app's package.
        val settings = driver.sentOutside().single()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(AppDriver.app().packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        val help = driver.tap("Questions")
        assertTrue(help is WebViewActivity)
        assertTrue(page(help).contains("<h1>Questions</h1>"))
        back(driver)

        val about = driver.tap("About")
        assertTrue(about is AboutActivity)
        val links = AppDriver.screenText(about)
        // The version line is the app's format string filled with the build's version name.
        assertTrue(links.toString(), links.containsAll(listOf("Privacy", "Terms", "Do Not Sell My Personal Information",
            about.getString(R.string.version_text, com.welrevel.watcher.BuildConfig.VERSION_NAME))))

        val privacy = driver.tap("Privacy")
        assertTrue(privacy is WebViewActivity)
        assertEquals("Privacy", (privacy as AppCompatActivity).supportActionBar?.title)
        assertTrue(page(privacy).contains("<h1>Privacy</h1>"))
        // Back from the privacy page lands on About again, not on the account tab.
        assertTrue(back(driver) is AboutActivity)
    }

    /**
     * Fetches the page from the URL the WebView last loaded, as Robolectric's shadow reports it,
     * so the check covers what was served rather than what was rendered.
     */
    private fun page(screen: Activity): String {
        val url = shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        return URL(url).readText()
    }
}
