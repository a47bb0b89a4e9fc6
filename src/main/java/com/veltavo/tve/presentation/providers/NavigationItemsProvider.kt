/*
 * Contract for supplying navigation entries, resolved with a Context so implementations can read
 * resources.
 */
package com.veltavo.tve.presentation.providers

import android.content.Context
import com.veltavo.luna.features.LunaFeatureHub.NavItem

interface NavigationItemsProvider {

    fun getNavigationItems(context: Context): List<NavItem>
}
