/*
 * Checks which route the deep-link router picks for links given as ACTION_VIEW intents, with its
 * resolvers in a fixed order that decides the outcome when more than one would take a link. open
 * passes a link to updateRoute and reads currentRoute back, so later calls in a test see the route
 * the earlier ones left. Season ids land in the shared DeepLinkState, which the tear-down resets.
 * The last test also asks the package manager which screen the manifest's filters give each link.
 * A plain Application replaces the app's own, so the app's start code does not run.
 */
package com.veltavo.tve.deeplink

import android.app.Application
import android.content.Intent
import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The deep-link routing rules: the app's resolvers in the app's order (as its DI module lists
 * them), asked by the router for the link the app was opened with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkResolversTest {

    /**
     * LiveHttpsDeepLinkResolver and SettingsHttpsDeepLinkResolver sit ahead of
     * SeasonHttpsDeepLinkResolver here; the exact-path test depends on that order.
     */
    private val router = DeepLinkRouter(
        arrayListOf(
            HomeDeepLinkParser(),
            HomeHttpsDeepLinkResolver(),
            ShowSchemeDeepLinkResolver(),
            LinkSchemeDeepLinkResolver(),
            AppRedirectSchemeDeepLinkResolver(),
            LiveSchemeDeepLinkResolver(),
            SearchSchemeDeepLinkResolver(),
            AccountSchemeDeepLinkResolver(),
            ReviewSchemeDeepLinkResolver(),
            LiveHttpsDeepLinkResolver(),
            SettingsHttpsDeepLinkResolver(),
            ReviewHttpsDeepLinkResolver(),
            ShowHttpsDeepLinkResolver(),
            LinkHttpsDeepLinkResolver(),
            SeasonHttpsDeepLinkResolver(),
            LiveVideoDeepLinkResolver()
        )
    )

    @After
    fun clearSharedState() {
        // DeepLinkState outlives the router built for each test, so the season id is reset after
        // every test.
        DeepLinkState.setSeasonId("")
    }

    private fun open(link: String): DeepLinkRouteInfo? {
        // updateRoute replaces the router's current route; open returns whatever it holds
        // afterwards, null included.
        router.updateRoute(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        return router.currentRoute
    }

    @Test
    fun appSchemeLinksNameTheirTab() {
        assertEquals(DeepLinkRoute("/home", "home", false), open("tve://home"))
        assertEquals(DeepLinkRoute("/account", "account", false), open("tve://account"))
        assertEquals(DeepLinkRoute("/search", "search", false), open("tve://search"))
        // The status reflects the last link opened in this test.
        assertEquals(DeepLinkRouteStatus.ROUTE, router.getRouteStatus())
    }

    @Test
    fun webLinkToAShowSeasonKeepsTheSeasonAndRoutesToTheShow() {
        val route = open("https://www.example.com/show/kitchen-remix/season/3")

        // The season part is dropped from the route and kept in DeepLinkState instead.
        assertEquals(DeepLinkRoute("/show/kitchen-remix", "/show/kitchen-remix", true), route)
        assertEquals("3", DeepLinkState.getSeasonId())
    }

    @Test
    fun exactWebPathsWinOverTheGeneralPathResolver() {
        // "/live" also suits the season resolver further down the list; the exact one comes first.
        assertEquals(DeepLinkRoute("/live", "live", false), open("https://www.example.com/live"))
        // Settings takes the exact path the same way live does.
        assertEquals(DeepLinkRoute("/settings", "settings", false), open("https://www.example.com/settings"))
        // A trailing part makes it a path for the general resolver instead.
        assertEquals(DeepLinkRoute("/live/now", "/live/now", true), open("https://www.example.com/live/now"))
    }

    @Test
    fun appSchemeLinkWithAPathOpensTheVideoPage() {
        // Scheme routes need an empty path, so only the live-video resolver takes this one.
        val route = open("tve://live/channel-east/season/2")

        // The live host becomes a video path with the channel id kept, and the season part is
        // split off into DeepLinkState as with the web season link.
        assertEquals(DeepLinkRoute("/video/channel-east", "video/channel-east", true), route)
        assertEquals("2", DeepLinkState.getSeasonId())
    }

    @Test
    fun withoutALinkThereIsNoRoute() {
        open("tve://home")
        router.updateRoute(Intent(Intent.ACTION_MAIN))

        assertNull(router.currentRoute)
        assertEquals(DeepLinkRouteStatus.NO_ROUTE, router.getRouteStatus())
        // In the background the same missing route reports UNDEFINED instead of NO_ROUTE.
        assertEquals(DeepLinkRouteStatus.UNDEFINED, router.getRouteStatus(isBackground = true))
    }

    @Test
    fun aHandledRouteIsCleared() {
        assertTrue(open("tve://show") != null)
        router.clearRoute()

        assertNull(router.currentRoute)
        // After clearing, the status may be anything but ROUTE; the test does not pin which.
        assertFalse(router.getRouteStatus() == DeepLinkRouteStatus.ROUTE)
    }

    @Test
    fun theLauncherTakesTheAppsLinksByTheHostsTheResolversRead() {
        val packageManager = org.robolectric.RuntimeEnvironment.getApplication().packageManager
        // The BROWSABLE category and the package limit the lookup to this app's filters that take
        // links opened from outside.
        fun screenFor(link: String): String? = packageManager.resolveActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage("com.welrevel.watcher"), 0
        )?.activityInfo?.name

        // Each host must be caught by the launch screen's filter and accepted by some resolver;
        // the link is passed as the failure message.
        for (link in listOf("tve://home", "tve://show/show-kitchen", "tve://video/vid-kitchen-s1e1", "tve://live/channel-east")) {
            assertEquals(link, "com.veltavo.tve.presentation.activities.LaunchActivity", screenFor(link))
            assertTrue(link, open(link) != null)
        }
        // No resolver reads this host, and the app's scheme alone does not bring it in.
        assertNull(screenFor("tve://settings"))
        // The router gives no route for it either, so the filter and the resolvers agree.
        assertNull(open("tve://settings"))
    }
}
