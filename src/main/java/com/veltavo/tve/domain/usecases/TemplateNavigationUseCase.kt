/*
 * Asks the SDK page feature to load the page at the given path with default navigation options and
 * the chosen navigation type.
 */
package com.veltavo.tve.domain.usecases

import com.veltavo.luna.LunaSdk
import com.veltavo.luna.templateengine.NavigationOptions
import com.veltavo.luna.templateengine.NavigationType
import com.veltavo.luna.templateengine.PageLoadRequest

/**
 * UseCase responsible for navigating to specific template type
 */
class TemplateNavigationUseCase(
    private val lunaSDK: LunaSdk,
) {
    fun openTemplate(
        url: String,
        type: NavigationType,
        alias: String?,
    ) {
        // A null alias is sent as a single empty-string alias rather than as an empty list.
        lunaSDK.pageFeature.loadPage(
            PageLoadRequest(
                path = url,
                queryArgs = NavigationOptions.Default,
                navigationType = type,
                pageAliases = arrayListOf(alias.orEmpty()),
            ),
        )
    }
}
