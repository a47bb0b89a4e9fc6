/*
 * Supplies the two main navigation entries, search and account. Each entry is built from localized
 * strings, an icon and the fragment class to show, and the final boolean is false for search and
 * true for account.
 */
package com.veltavo.tve.presentation.providers

import android.content.Context
import com.veltavo.luna.features.LunaFeatureHub.NavItem
import com.veltavo.tve.presentation.fragments.AccountFragment
import com.veltavo.tve.presentation.fragments.SearchFragment
import com.welrevel.watcher.R

class MainNavigationItemsProvider : NavigationItemsProvider {

    override fun getNavigationItems(context: Context) = listOf(
        NavItem(
            context.getString(R.string.search_nav_item),
            context.getString(R.string.search_title),
            context.getString(R.string.search_title),
            R.drawable.ic_nav_search,
            SearchFragment::class.java,
            false
        ),
        NavItem(
            context.getString(R.string.account_nav_item),
            context.getString(R.string.account_title),
            context.getString(R.string.account_title),
            R.drawable.ic_profile,
            AccountFragment::class.java,
            true
        )
    )
}
