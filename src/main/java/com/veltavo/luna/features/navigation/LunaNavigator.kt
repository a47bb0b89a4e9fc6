package com.veltavo.luna.features.navigation

import com.veltavo.luna.templateengine.PageLoadRequest

/**
 * Opens pages within the main activity's tabs.
 */
interface LunaNavigator {
    fun navigateToPage(pageLoadRequest: PageLoadRequest)

    fun currentIndex(): Int
}
