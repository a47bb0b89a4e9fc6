/*
 * Checks the about screen's consent link with consent required and with it switched off. The first
 * test starts the server with the config text changed so the oneTrust block is disabled and
 * expects a plain web page with no dialog; the second uses the usual config, subscribes to
 * ConsentManager's category statuses before the app opens, and presses the dialog's neutral
 * button. Each test starts its own server, so the tear-down only stops it and Koin.
 */
package com.veltavo.tve.onetrust

import android.app.AlertDialog
import android.content.DialogInterface
import android.webkit.WebView
import com.veltavo.tve.openAccount
import com.veltavo.tve.onetrust.consents.ConsentCategory
import com.veltavo.tve.onetrust.consents.ConsentManager
import com.veltavo.tve.onetrust.consents.ConsentStatus
import com.veltavo.tve.presentation.activities.WebViewActivity
import com.veltavo.tve.startServerWith
import com.welrevel.watcher.AppDriver
import com.welrevel.watcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * When the about screen's consent link asks for consent, and how each way of leaving the
 * preference center is reported.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentRulesTest {
    private val driver = AppDriver()

    @After
    fun stop() {
        AppDriver.stopServer()
        stopKoin()
    }

    @Test
    fun withConsentNotRequiredTheConsentLinkOpensItsWebPage() {
        // The replace changes the config only where its text holds this exact sequence, spacing
        // included.
        startServerWith { it.replace("\"oneTrust\": {\"enabled\": true", "\"oneTrust\": {\"enabled\": false") }
        openAccount(driver)
        driver.tap("About")

        val page = driver.tap("Do Not Sell My Personal Information")
        assertTrue(page is WebViewActivity)
        // The web screen is sent to the privacy page's path on the server.
        assertTrue(shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("/pages/privacy"))
        // No alert dialog was created during this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun allowingAllGivesEveryCategory() {
        AppDriver.startServer()
        // test() subscribes before the dialog is shown, so every emission is recorded and the last
        // one holds the state after the button press.
        val statuses = KoinJavaComponent.get(ConsentManager::class.java).getCategoryStatuses().test()
        openAccount(driver)
        driver.tap("About")
        driver.tap("Do Not Sell My Personal Information")

        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        driver.settle()

        // The last emission must list every category in the enum's declared order, with no extras.
        assertEquals(ConsentCategory.values().toList(), statuses.values().last().map { it.category })
        assertTrue(statuses.values().last().all { it.status == ConsentStatus.GIVEN })
    }
}
