package com.veltavo.tve

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.luna.mobile.presentation.LunaModalActivity
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.presentation.activities.MyListActivity
import com.veltavo.tve.ui.components.views.MyListButton
import com.welrevel.watcher.AppDriver
import com.welrevel.watcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.robolectric.RobolectricTestRunner

/**
 * My List: a show page's My List button adds the show to the signed-in viewer's list (kept by the content
 * stand-in) and takes it off again; the account tab's My List link opens MyListActivity with the list's page,
 * which shows My List's empty layout once the list is empty.
 */
@RunWith(RobolectricTestRunner::class)
class MyListJobTest : KoinComponent {

    private val driver = AppDriver()

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stop() {
        AppDriver.stopServer()
        stopKoin()
    }

    /** The app started from its launcher, past the first start's welcome screen. */
    private fun startMainScreen(): Activity = openMain(driver).also { assertTrue(it is LunaMainActivity) }

    /** Opens a show's page from a tab, as its card does. */
    private fun openShow(showId: String, tab: String = "Shows") {
        driver.tap(tab)
        get<LunaSdk>().navigationFeature.navigate(PageLoadRequest(path = "/show/$showId"))
        driver.settle()
    }

    /** Taps the My List button of the show page on screen. */
    private fun tapMyList() {
        findAll(driver.current().window.decorView, MyListButton::class.java).single { it.isShown }.performClick()
        driver.settle()
    }

    private fun <T> findAll(view: android.view.View, type: Class<T>): List<T> =
        (if (type.isInstance(view)) listOf(type.cast(view)) else emptyList()) +
            ((view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { findAll(group.getChildAt(it), type) } } ?: emptyList())

    /**
     * Leaves a modal screen by its toolbar's back button: the modal keeps its page on its own back stack,
     * so the first back takes the page off and the next one closes the screen.
     */
    private fun close(screen: Activity) {
        repeat(2) {
            if (!screen.isFinishing) {
                screen.findViewById<android.view.View>(R.id.back).performClick()
                driver.settle()
            }
        }
        assertTrue(screen.isFinishing)
    }

    /** The titles the My List screen's page shows on its cards. */
    private fun Activity.myList(): List<String> {
        val page = (this as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<LunaPageLoaderBaseFragment>().single()
        return BrowseTestSupport.textsIn(page.requireView())
    }

    @Test
    fun twoShowsAddedFromTheirPagesAreOnMyListUntilTheyAreTakenOff() {
        startMainScreen()
        get<LunaSdk>().authFeature.updateSonicToken("viewer-token")

        openShow("show-kitchen")
        tapMyList()
        // The second show's page opens in another tab, so the first show's page stays open on the Shows tab.
        openShow("show-cabin", "Home")
        tapMyList()
        driver.tap("Account")
        val myList = driver.tap("My List")
        assertTrue(myList.javaClass.name, myList is MyListActivity)
        assertEquals(listOf("Kitchen Rescue", "Tiny Cabin Weekends"), myList.myList())
        close(myList)

        // Back on each tab, the show's page is still open: its button now takes the show off.
        driver.tap("Home")
        tapMyList()
        driver.tap("Account")
        val shorter = driver.tap("My List")
        assertEquals(listOf("Kitchen Rescue"), shorter.myList())
        close(shorter)
        driver.tap("Shows")
        tapMyList()
        // With the last show taken off, the list shows My List's empty layout.
        driver.tap("Account")
        assertTrue(driver.tap("My List").findViewById<android.view.View?>(R.id.noItemsContainer)?.isShown == true)
    }

    @Test
    fun aShowTappedOnMyListOpensInFrontOfItAndBackReturnsToMyList() {
        startMainScreen()
        get<LunaSdk>().authFeature.updateSonicToken("viewer-token")
        openShow("show-kitchen")
        tapMyList()
        driver.tap("Account")
        val myList = driver.tap("My List")

        BrowseTestSupport.tapIn(myList.window.decorView, "Kitchen Rescue")
        driver.settle()
        val show = BrowseTestSupport.followModal(driver)
        assertTrue(show.javaClass.name, show is LunaModalActivity)
        assertTrue(AppDriver.screenText(show).contains("Kitchen Rescue"))
        assertEquals(myList, back(driver))
    }

    @Test
    fun aShowPageOpenedAgainAfterAnotherShowReadsAddedToMyList() {
        startMainScreen()
        get<LunaSdk>().authFeature.updateSonicToken("viewer-token")

        openShow("show-kitchen")
        tapMyList()
        openShow("show-cabin", "Home")
        openShow("show-kitchen", "Home")
        val button = findAll(driver.current().window.decorView, MyListButton::class.java).single { it.isShown }
        assertEquals(driver.current().getString(R.string.added), button.contentDescription)
    }

    @Test
    fun aShowAddedFromItsPageAfterAnotherShowOpenedLeavesTheOtherShowReadingAdd() {
        startMainScreen()
        get<LunaSdk>().authFeature.updateSonicToken("viewer-token")

        openShow("show-kitchen")
        openShow("show-cabin", "Home")
        // Back on the Shows tab, the first show's page is still open; its show goes on My List.
        driver.tap("Shows")
        tapMyList()
        openShow("show-cabin", "Home")
        val button = findAll(driver.current().window.decorView, MyListButton::class.java).single { it.isShown }
        assertEquals(driver.current().getString(R.string.add), button.contentDescription)
    }

    @Test
    fun aShowPageOpenedAgainAfterAFailedAddReadsAdd() {
        startMainScreen()
        get<LunaSdk>().authFeature.updateSonicToken("viewer-token")

        openShow("show-kitchen")
        // With the content server away the add fails, and the show stays off My List.
        AppDriver.stopServer()
        tapMyList()
        AppDriver.startServer()
        openShow("show-kitchen", "Home")
        val button = findAll(driver.current().window.decorView, MyListButton::class.java).single { it.isShown }
        assertEquals(driver.current().getString(R.string.add), button.contentDescription)
    }
}
