package com.veltavo.tve

import com.veltavo.luna.LunaSdk
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.luna.mobile.presentation.LunaModalActivity
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.BrowseTestSupport.findView
import com.veltavo.tve.BrowseTestSupport.openTab
import com.veltavo.tve.BrowseTestSupport.pageList
import com.veltavo.tve.BrowseTestSupport.startApp
import com.veltavo.tve.BrowseTestSupport.textsIn
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridRailView
import com.veltavo.tve.ui.components.views.hero.ShowDetailsHeroView
import com.welrevel.watcher.AppDriver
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
import org.robolectric.annotation.Config

/**
 * Browse: the main screen's tabs (the navigation collection's pages, then the app's own), each page
 * built row by row by the app's component factories from the catalog, its grids paged as the
 * template engine pages them (the config's page size, the next page when the list reaches its end).
 * A phone's screen, so the row below the hero is laid out under the toolbar.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h640dp")
class BrowseJobTest : KoinComponent {

    private val driver = AppDriver()

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stop() {
        AppDriver.stopServer()
        stopKoin()
    }

    @Test
    fun theShowsTabShowsItsFeaturedShowAndTheGridOfShows() {
        val main = startApp(driver)
        assertTrue(main is LunaMainActivity)
        // The navigation collection's pages, then the app's own tabs.
        assertEquals(listOf("Home", "Shows", "Live", "Search", "Account"), AppDriver.screenText(main).takeLast(5))
        // The home page's hero: the show the catalog's home tape leads with.
        assertTrue(textsIn(main.findView { it is ShowDetailsHeroView }!!).contains("Backyard Builders"))

        val shows = openTab(driver, main, "Shows")

        // Two rows: the hero of the show the catalog marks, then the grid of the catalog's shows,
        // its first page of three (the config's page size).
        val hero = shows.findView { it is ShowDetailsHeroView }!!
        assertTrue(textsIn(hero).contains("Backyard Builders"))
        val grid = shows.findView { it is ContentGridRailView }!!
        assertEquals(listOf("Backyard Builders", "Kitchen Rescue", "Tiny Cabin Weekends"), textsIn(grid))
    }

    @Test
    fun aPageAskedForWhileTheAppIsAwayOpensInTheModalScreenNotTheHiddenTab() {
        startApp(driver)
        driver.leave()
        get<LunaSdk>().navigationFeature.navigate(PageLoadRequest(path = "/show/show-kitchen"))
        driver.settle()
        val show = BrowseTestSupport.followModal(driver)
        assertTrue(show.javaClass.name, show is LunaModalActivity)
        assertTrue(AppDriver.screenText(show).contains("Kitchen Rescue"))
    }

    @Test
    fun aGridPagesInTheRestOfItsShowsOnlyOnceThePageIsScrolledToItsEnd() {
        val shows = openTab(driver, startApp(driver), "Shows")
        val grid = shows.findView { it is ContentGridRailView }!!
        // Bound and settled, the grid keeps its first page until the viewer scrolls.
        assertEquals(3, textsIn(grid).size)

        val list = shows.pageList()
        list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
        driver.settle()

        assertEquals(listOf("Backyard Builders", "Kitchen Rescue", "Tiny Cabin Weekends", "The Long Renovation"),
            textsIn(shows.findView { it is ContentGridRailView }!!))
    }
}
