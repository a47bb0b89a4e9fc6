package com.veltavo.luna.presentation.navigation

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.veltavo.luna.R
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment

/**
 * The page backstack of one tab: pages are pushed into the tab's container and popped back. With
 * the backstack disabled, a pushed page replaces the current one.
 */
class BackstackNavigator private constructor(
    private val fragmentManagerProvider: () -> FragmentManager,
    private val pageLoaderProvider: () -> LunaPageLoaderBaseFragment?
) {
    private var backstackEnabled = true

    private val fragmentManager: FragmentManager get() = fragmentManagerProvider()

    fun canGoBack(): Boolean = fragmentManager.backStackEntryCount > 0

    fun isAtRoot(): Boolean = fragmentManager.backStackEntryCount == 0

    fun setBackstackEnabled(enabled: Boolean) {
        backstackEnabled = enabled
    }

    /**
     * Shows a new page with [args]; it goes on the backstack when [addToBackstack] and the
     * backstack is enabled. [onComplete] runs once the page is in place.
     */
    fun push(args: Bundle?, addToBackstack: Boolean, onComplete: () -> Unit) {
        val page = pageLoaderProvider() ?: return
        page.arguments = args
        fragmentManager.beginTransaction()
            .replace(R.id.backstackContainer, page)
            .apply { if (addToBackstack && backstackEnabled && fragmentManager.findFragmentById(R.id.backstackContainer) != null) addToBackStack(null) }
            .commit()
        // A transaction kept on the backstack cannot carry runOnCommit, so the page is put in
        // place here and then the caller told.
        fragmentManager.executePendingTransactions()
        onComplete()
    }

    /** Goes back one page; [onComplete] runs after. Nothing happens at the root page. */
    fun pop(onComplete: () -> Unit) {
        if (!canGoBack() || fragmentManager.isStateSaved) return
        fragmentManager.popBackStackImmediate()
        onComplete()
    }

    fun popToRoot() {
        if (!canGoBack() || fragmentManager.isStateSaved) return
        fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** Drops every page, the root one included. */
    fun clearBackstack() {
        if (fragmentManager.isStateSaved) return
        popToRoot()
        fragmentManager.findFragmentById(R.id.backstackContainer)?.let {
            fragmentManager.beginTransaction().remove(it).commitNow()
        }
    }

    companion object {
        fun create(
            fragmentManagerProvider: () -> FragmentManager,
            pageLoaderProvider: () -> LunaPageLoaderBaseFragment?
        ): BackstackNavigator = BackstackNavigator(fragmentManagerProvider, pageLoaderProvider)
    }
}
