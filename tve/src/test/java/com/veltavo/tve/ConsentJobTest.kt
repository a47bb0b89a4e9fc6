/*
 * Drives the app under Robolectric through the about screen's "Do Not Sell" link and watches the
 * consent manager's category statuses. The first test reads the preference center dialog's items,
 * selects two categories, confirms, and checks the last reported status list. The second test
 * serves a config whose consent payload is null, then checks that no dialog opens and that
 * statuses stay uncollected. Each test subscribes to the statuses before driving the screens, so
 * the observer sees every report from then on.
 */
package com.veltavo.tve

import android.app.AlertDialog
import android.content.DialogInterface
import com.veltavo.tve.onetrust.consents.CategoryConsentStatus
import com.veltavo.tve.onetrust.consents.ConsentCategory
import com.veltavo.tve.onetrust.consents.ConsentManager
import com.veltavo.tve.onetrust.consents.ConsentStatus
import com.veltavo.tve.presentation.activities.AboutActivity
import com.welrevel.watcher.AppDriver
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
 * The consent choices behind the about screen's "Do Not Sell" link: the consent SDK's preference
 * center starts with the config's domain, and the choices made there are reported back.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentJobTest {
    private val driver = AppDriver()

    @After
    fun stop() {
        // The server and Koin are stopped after every test, so the next test starts a fresh app.
        AppDriver.stopServer()
        stopKoin()
    }

    @Test
    fun choicesMadeInThePreferenceCenterAreReportedBack() {
        AppDriver.startServer()
        // The observer records each list the manager reports from here on, and the assertions read
        // from it at the end.
        val statuses = consents().getCategoryStatuses().test()
        openAccount(driver)
        driver.tap("About")
        assertTrue(driver.tap("Do Not Sell My Personal Information") is AboutActivity)

        val center = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Each item is read through toString so it can be compared with the category codes, and
        // the next line requires them in the enum's declared order.
        val groups = (0 until center.listView.adapter.count).map { center.listView.adapter.getItem(it).toString() }
        assertEquals(ConsentCategory.values().map { it.code }, groups)
        // Clicks go by the index found in groups, so each click lands on its category's row
        // wherever that row sits.
        shadowOf(center).clickOnItem(groups.indexOf(ConsentCategory.ESSENTIAL.code))
        shadowOf(center).clickOnItem(groups.indexOf(ConsentCategory.ADVERTISING.code))
        center.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Settling lets the confirmed choices reach the manager before its statuses are read.
        driver.settle()

        val given = listOf(ConsentCategory.ESSENTIAL, ConsentCategory.ADVERTISING)
        // The expected list is built in enum order: ESSENTIAL and ADVERTISING are GIVEN, and every
        // other category is NOT_GIVEN. Only the last report is compared, because earlier reports
        // come before the choice.
        assertEquals(ConsentCategory.values().map {
            CategoryConsentStatus(it, if (it in given) ConsentStatus.GIVEN else ConsentStatus.NOT_GIVEN)
        }, statuses.values().last())
    }

    @Test
    fun aConsentConfigWithoutItsDomainShowsNoPreferenceCenterAndNoPage() {
        // The catalog's config without the consent SDK's domain and storage location.
        startServerWith { it.replace("\"payload\": {\"domainId\": \"watcher-consent\", \"storageLocation\": \"local\"}", "\"payload\": null") }
        val statuses = consents().getCategoryStatuses().test()
        openAccount(driver)
        driver.tap("About")

        assertTrue(driver.tap("Do Not Sell My Personal Information") is AboutActivity)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // Exactly one report arrives, the initial one, because no center opened and no choice was
        // made.
        assertEquals(1, statuses.valueCount())
        assertTrue(statuses.values().single().all { it.status == ConsentStatus.NOT_COLLECTED })
    }

    /**
     * Looks ConsentManager up in the app's Koin container, so the test observes whatever instance
     * the app itself holds.
     */
    private fun consents() = KoinJavaComponent.get(ConsentManager::class.java)
}
