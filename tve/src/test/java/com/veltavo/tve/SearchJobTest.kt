package com.veltavo.tve

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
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
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Search: the Search tab of the main screen, SearchFragment with its view model and use case, pages
 * the content stand-in computes from the catalog (the config's search landing and results pages).
 */
@RunWith(RobolectricTestRunner::class)
class SearchJobTest : KoinComponent {

    private val driver = AppDriver()

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stop() {
        AppDriver.stopServer()
        stopKoin()
    }

    /** The main screen as the app's start leaves it: the SDK set up with the splash's settings, then the main activity. */
    private fun startMainScreen(): Activity {
        val app = AppDriver.app()
        var started = false
        get<LunaSdkInitializer>().initLunaSdk("watcher", app.getString(R.string.sonic_base_url), "go", "config", "YOUR_CLIENT_ID", "")
            .subscribe({ started = true }, { throw it })
        val deadline = System.currentTimeMillis() + 30_000
        while (!started && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(started)
        return driver.launch(Intent(app, LunaMainActivity::class.java))
    }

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
        assertEquals(View.GONE, screen.errorText.visibility)
    }

    @Test
    fun anEmptyQueryGoesBackToTheLandingPageAndAQueryWithoutResultsSaysSo() {
        val screen = startMainScreen().let { driver.tap("Search") }
        val landing = screen.results()
        assertEquals(listOf("Popular Shows"), landing.keys.toList())

        screen.type("kitchen")
        screen.type("")
        assertEquals(landing, screen.results())
        assertEquals(View.GONE, screen.errorText.visibility)

        screen.type("submarine")
        assertTrue(screen.results().values.all { it.isEmpty() })
        assertEquals(View.VISIBLE, screen.errorText.visibility)
        assertEquals("No results for \"submarine\"", screen.errorText.text.toString())
    }
}
