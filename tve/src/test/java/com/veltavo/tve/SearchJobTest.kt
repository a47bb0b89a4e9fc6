package com.veltavo.tve

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import com.veltavo.tve.BrowseTestSupport.pageList
import com.veltavo.tve.presentation.fragments.SearchFragment
import com.veltavo.tve.ui.components.views.component.SearchBar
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

/**
 * Search: the Search tab of the main screen, SearchFragment with its view model and use case, pages
 * the content stand-in computes from the catalog (the config's search landing and results pages).
 */
@RunWith(RobolectricTestRunner::class)
class SearchJobTest {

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

    private fun Activity.type(query: String) {
        findViewById<SearchBar>(R.id.searchBar).searchTextView.setText(query)
        driver.settle()
    }

    /** The rows of the page the search shows, by title, with the titles of their items. */
    private fun Activity.results(): Map<String, List<String>> {
        val search = (this as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        val page = search.childFragmentManager.fragments.filterIsInstance<LunaPageLoaderBaseFragment>().single()
        val rows = page.pageComponents().apply { observeForever {} }
        shadowOf(Looper.getMainLooper()).idle()
        return rows.value!!.associate { row -> row.rawTitle to row.collectionItems.map { it.title } }
    }

    /** The texts the search's page shows on its cards. */
    private fun Activity.cards(): List<String> {
        val search = (this as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        return BrowseTestSupport.textsIn(search.childFragmentManager.fragments.filterIsInstance<LunaPageLoaderBaseFragment>().single().requireView())
    }

    private val Activity.errorText: TextView get() = findViewById(R.id.searchErrorText)

    @Test
    fun aQueryShowsTheShowsAndEpisodesThatHoldIt() {
        val screen = startMainScreen().let { driver.tap("Search") }

        screen.type("kitchen")

        assertEquals(
            mapOf(
                "Shows" to listOf("Kitchen Rescue"),
                "Episodes" to listOf("The Galley Problem", "Seventies Orange", "Tile Removal Tips")
            ),
            screen.results()
        )
        // Their cards show them.
        assertTrue(screen.cards().containsAll(listOf("Kitchen Rescue", "The Galley Problem", "Seventies Orange", "Tile Removal Tips")))
        assertEquals(View.GONE, screen.errorText.visibility)
    }

    @Test
    fun resultsBeyondTheFirstPageStillHoldTheQuery() {
        val screen = startMainScreen().let { driver.tap("Search") }
        screen.type("backyard")
        // Pages of three: the fourth of the show's episodes comes once the list is scrolled to its end.
        assertEquals(3, screen.results().getValue("Episodes").size)

        val list = screen.pageList()
        list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
        driver.settle()

        assertEquals(listOf("The Sloped Lot", "Shade for a South Yard", "Starting from Dirt", "Fire Pit in Ten Minutes"),
            screen.results().getValue("Episodes"))
    }

    @Test
    fun anEmptyQueryGoesBackToTheLandingPageAndAQueryWithoutResultsSaysSo() {
        val screen = startMainScreen().let { driver.tap("Search") }
        val landing = screen.results()
        assertEquals(listOf("Popular Shows"), landing.keys.toList())
        // Its cards show its shows.
        assertEquals(landing.values.single(), screen.cards())

        screen.type("kitchen")
        screen.type("")
        assertEquals(landing.keys, screen.results().keys)
        assertEquals(View.GONE, screen.errorText.visibility)

        screen.type("submarine")
        assertTrue(screen.results().values.all { it.isEmpty() })
        assertEquals(View.VISIBLE, screen.errorText.visibility)
        assertEquals("No results for \"submarine\"", screen.errorText.text.toString())
    }
}
