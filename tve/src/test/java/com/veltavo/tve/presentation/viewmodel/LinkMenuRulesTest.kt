/*
 * Drives the app against its content server, switching the server on and off around each step: it
 * runs while the app opens a screen, is stopped before a menu tap so that menu's links fail to
 * load, and is started again before Retry is tapped. Each test checks the text read by
 * AppDriver.screenText and the visibility of the menu's own view, first while the error shows and
 * again after the retry.
 */
package com.veltavo.tve.presentation.viewmodel

import android.view.View
import com.veltavo.tve.openAccount
import com.veltavo.tve.openMain
import com.welrevel.watcher.AppDriver
import com.welrevel.watcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The account and about menus when their links can't be loaded: an error overlay in place of the
 * menu, whose retry loads the links.
 */
@RunWith(RobolectricTestRunner::class)
class LinkMenuRulesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver.
     */
    private val driver = AppDriver()

    @After
    fun stop() {
        // The server is stopped even when a test fails midway, so the next test's startServer
        // begins from a stopped server.
        AppDriver.stopServer()
        stopKoin()
    }

    @Test
    fun accountLinksThatFailToLoadShowTheErrorOverlayAndRetryLoadsThem() {
        AppDriver.startServer()
        openMain(driver)
        // The main screen has already loaded here, so only what the Account tap requests meets the
        // stopped server.
        AppDriver.stopServer()

        val account = driver.tap("Account")
        assertTrue(AppDriver.screenText(account).any { it.startsWith("Something went wrong.") })
        // GONE shows the menu's container is hidden while the overlay is up; the same view must be
        // VISIBLE after the retry.
        assertEquals(View.GONE, account.findViewById<View>(R.id.topAccountContainer).visibility)

        AppDriver.startServer()
        val menu = AppDriver.screenText(driver.tap("Retry"))
        // The screen text is the assertion's message, so a failure shows what was on screen.
        assertTrue(menu.toString(), menu.containsAll(listOf("About", "Questions", "Notifications")))
        assertEquals(View.VISIBLE, account.findViewById<View>(R.id.topAccountContainer).visibility)
    }

    @Test
    fun aboutLinksThatFailToLoadShowTheErrorOverlayAndRetryLoadsThem() {
        AppDriver.startServer()
        openAccount(driver)
        AppDriver.stopServer()

        val about = driver.tap("About")
        val failed = AppDriver.screenText(about)
        assertTrue(failed.toString(), failed.any { it.startsWith("Something went wrong.") })
        assertEquals(View.GONE, about.findViewById<View>(R.id.aboutLinksRecyclerView).visibility)

        AppDriver.startServer()
        val links = AppDriver.screenText(driver.tap("Retry"))
        assertTrue(links.toString(), links.containsAll(listOf("Privacy", "Terms", "Do Not Sell My Personal Information")))
        // The overlay's text must be gone once the links load, not merely sit beside them.
        assertTrue(links.none { it.startsWith("Something went wrong.") })
    }
}
