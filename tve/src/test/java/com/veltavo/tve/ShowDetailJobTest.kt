package com.veltavo.tve

import com.veltavo.luna.mobile.presentation.LunaModalActivity
import com.veltavo.luna.templateengine.NavigationType
import com.veltavo.tve.BrowseTestSupport.findView
import com.veltavo.tve.BrowseTestSupport.followModal
import com.veltavo.tve.BrowseTestSupport.openTab
import com.veltavo.tve.BrowseTestSupport.startApp
import com.veltavo.tve.BrowseTestSupport.tapIn
import com.veltavo.tve.BrowseTestSupport.textsIn
import com.veltavo.tve.domain.usecases.TemplateNavigationUseCase
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridRailView
import com.veltavo.tve.ui.components.views.hero.ShowDetailsHeroView
import com.veltavo.tve.ui.components.views.tabbed.content.detail.LoadMoreContentRail
import com.veltavo.tve.ui.components.views.tabbed.content.detail.StickyContentRail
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
import org.robolectric.annotation.Config

/**
 * Show detail: a show card opens the show's page through the SDK's navigation in the modal screen,
 * built by the show-details hero and the tabbed content (its season row and the season's episodes).
 * A tall screen, so the page's rows are all laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ShowDetailJobTest : KoinComponent {

    private val driver = AppDriver()

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stop() {
        AppDriver.stopServer()
        stopKoin()
    }

    private fun episodes(screen: android.app.Activity) = textsIn(screen.findView { it is LoadMoreContentRail }!!)

    @Test
    fun aShowCardOpensItsPageWithItsSeasonsAndAnotherSeasonShowsItsEpisodes() {
        val shows = openTab(driver, startApp(driver), "Shows")
        tapIn(shows.findView { it is ContentGridRailView }!!, "Backyard Builders")
        driver.settle()

        val page = followModal(driver)
        assertTrue(page is LunaModalActivity)
        assertTrue(textsIn(page.findView { it is ShowDetailsHeroView }!!).contains("Backyard Builders"))
        assertEquals(listOf("Season 1", "Season 2", "Season 3"), textsIn(page.findView { it is StickyContentRail }!!))
        // The first season is picked: its one episode, with its number, title, length and rating.
        assertEquals(listOf("S1 E1", "Starting from Dirt", "22m  TV-G"), episodes(page))

        tapIn(page.findView { it is StickyContentRail }!!, "Season 3")
        driver.settle()

        // The third season: its episode, then its clip (numbered as the season's first).
        assertEquals(listOf("S3 E1", "The Sloped Lot", "22m  TV-G", "S3 E1", "Fire Pit in Ten Minutes", "1m  TV-G"), episodes(page))
    }

    @Test
    fun aShowThatIsGoneShowsThePageErrorWithItsRetry() {
        startApp(driver)

        // A show page asked for as a show card asks for it, of a show the catalog no longer has.
        get<TemplateNavigationUseCase>().openTemplate("/show/show-gone", NavigationType.SHOW, null)
        driver.settle()
        val page = followModal(driver)

        assertTrue(page is LunaModalActivity)
        assertTrue(page.findView { it is ShowDetailsHeroView } == null)
        // The page's error overlay, from the content API's answer, with its retry.
        assertEquals(listOf("Not found", "Something went wrong.", "Retry"), AppDriver.screenText(page))
        assertTrue(page.findViewById<android.widget.Button>(R.id.retry_button).isShown)
    }
}
