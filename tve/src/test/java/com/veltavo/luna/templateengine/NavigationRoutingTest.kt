package com.veltavo.luna.templateengine

import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.features.LunaFeatureHub
import com.veltavo.luna.presentation.viewmodel.ComponentPageViewModel
import com.veltavo.sonicclient.model.SCollectionItem
import com.veltavo.sonicclient.model.SRoute
import com.veltavo.sonicclient.model.SShow
import com.veltavo.sonicclient.model.SVideo
import com.veltavo.tve.presentation.activities.MyListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Where an item's click leads, and which pages leave the main screen for the modal one. */
@RunWith(RobolectricTestRunner::class)
class NavigationRoutingTest {

    /** Each test's application starts the app's Koin again, as a process start does. */
    @After
    fun stop() = stopKoin()

    private fun showItem(route: String?) = CollectionContentItem.from(SCollectionItem().apply {
        id = "shows-0"
        show = SShow().apply {
            id = "show-kitchen"
            name = "Kitchen Rescue"
            routes = route?.let { listOf(SRoute().apply { url = it }) }
        }
    }, "shows")

    @Test
    fun aShowOpensItsRoutedPageAsAShowInTheModalScreenAndOtherPagesStayInTheTab() {
        val request = ComponentPageViewModel.requestFor(showItem("/show/show-kitchen"))!!
        assertEquals("/show/show-kitchen", request.pagePath)
        assertEquals(NavigationType.SHOW, request.navigationType)
        assertTrue(LunaFeatureHub.opensModally(request, null))

        // A tab's page by its URL stays in the main screen; player pages leave it.
        assertFalse(LunaFeatureHub.opensModally(PageLoadRequest(path = "/shows"), null))
        assertTrue(LunaFeatureHub.opensModally(PageLoadRequest(path = "/video/vid-kitchen-s1e1"), null))
        assertTrue(LunaFeatureHub.opensModally(PageLoadRequest(path = "/shows", queryArgs = NavigationOptions.WithToolbar), null))
        // Over the app's own modal screens (My List), a tab's page opens in front of them too.
        assertTrue(LunaFeatureHub.opensModally(PageLoadRequest(path = "/shows"), Robolectric.buildActivity(MyListActivity::class.java).get()))
    }

    @Test
    fun itemsWithoutARouteOpenNothing() {
        assertNull(ComponentPageViewModel.requestFor(showItem(null)))
        assertNull(ComponentPageViewModel.requestFor(CollectionContentItem.from(SCollectionItem().apply {
            video = SVideo().apply { id = "vid-kitchen-s1e1" }
        }, "shows")))
    }
}
