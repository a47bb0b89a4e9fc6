/*
 * Wraps LunaSdk page loading for deep links and id-based navigation. Each public entry point
 * builds a PageLoadRequest with default navigation options and passes it to featureHub.loadPage.
 * Every entry point except handlePendingDeepLink then clears the router's pending route, and
 * handlePendingDeepLink clears it only when it finds a non-empty url. Only SHOW and URL navigation
 * types are set explicitly; navigateTo leaves the type to the request's default.
 */
package com.veltavo.tve.presentation.utils

import com.veltavo.common.isNotEmpty
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.templateengine.NavigationOptions
import com.veltavo.luna.templateengine.NavigationType
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.deeplink.DeepLinkRouteInfo
import com.veltavo.tve.deeplink.DeepLinkRouter

object DeepLinkNavigator {

    private fun handleDeepLink(
        lunaSdk: LunaSdk,
        routeInfo: DeepLinkRouteInfo
    ) {
        // A route whose canRoute is false is dropped without navigating, but the caller still
        // clears it.
        if (routeInfo.canRoute) {
            navigateTo(lunaSdk, routeInfo.url)
        }
    }

    fun handlePendingDeepLink(
        lunaSDK: LunaSdk,
        deepLinker: DeepLinkRouter
    ) {
        // When the current route's url is empty the pending route is left untouched. Otherwise the
        // route is handled and then cleared, whether or not it could route.
        if (deepLinker.currentRoute?.url.isNotEmpty()) {
            deepLinker.currentRoute?.let { handleDeepLink(lunaSDK, it) }
            deepLinker.clearRoute()
        }
    }

    private fun navigateWithParams(
        lunaSdk: LunaSdk,
        id: String,
        navType: NavigationType,
        pageLoadedHookParams: ArrayList<String>
    ) {
        val iNavTemplateEngine = lunaSdk.featureHub
        iNavTemplateEngine.loadPage(
            PageLoadRequest(
                navigationType = navType,
                actions = pageLoadedHookParams,
                destinationLocatorUri = id,
                navigationOptions = NavigationOptions.Default
            )
        )
    }

    private fun navigateTo(lunaSdk: LunaSdk, id: String) {
        val iNavTemplateEngine = lunaSdk.featureHub
        iNavTemplateEngine.loadPage(
            PageLoadRequest(
                destinationLocatorUri = id,
                navigationOptions = NavigationOptions.Default
            )
        )
    }

    /**
     * Supplies an empty action list when the caller passes none, as openUrlPage does.
     */
    private fun navigateWithParamList(
        lunaSdk: LunaSdk,
        id: String,
        navType: NavigationType,
        pageLoadedHookParams: ArrayList<String> = arrayListOf()
    ) {
        navigateWithParams(lunaSdk, id, navType, pageLoadedHookParams)
    }

    fun navigateToId(lunaSDK: LunaSdk, id: String, deepLinker: DeepLinkRouter) {
        DeepLinkNavigator.navigateTo(lunaSDK, id)
        deepLinker.clearRoute()
    }

    fun showPageWithHookParams(
        lunaSDK: LunaSdk,
        id: String,
        deepLinker: DeepLinkRouter,
        pageLoadedHookParams: ArrayList<String>
    ) {
        navigateWithParamList(lunaSDK, id, NavigationType.SHOW, pageLoadedHookParams)
        deepLinker.clearRoute()
    }

    fun openUrlPage(lunaSDK: LunaSdk, id: String, deepLinker: DeepLinkRouter) {
        navigateWithParamList(lunaSDK, id, NavigationType.URL)
        deepLinker.clearRoute()
    }
}
