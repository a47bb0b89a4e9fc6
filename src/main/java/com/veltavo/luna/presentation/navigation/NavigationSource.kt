package com.veltavo.luna.presentation.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.luna.domain.models.NavBarItem
import com.veltavo.luna.features.LunaFeatureHub
import com.veltavo.luna.features.navigation.LunaNavigator
import com.veltavo.luna.presentation.LunaBaseBackstackHolderFragment
import com.veltavo.luna.presentation.LunaModalActivityBase
import com.veltavo.luna.presentation.models.PageArguments
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.SingleLiveEvent

/**
 * The tabs of the main activity. Each tab of the navigation bar gets a fragment in the container:
 * a backstack holder that starts at the tab's page, or the app's fragment for the tab. Switching
 * tabs shows the tab's fragment and hides the others, so every tab keeps its pages.
 */
class NavigationSource private constructor(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val fragmentFactory: () -> LunaBaseBackstackHolderFragment,
    private val navigationItems: List<NavBarItem>,
    private val featureHub: LunaFeatureHub,
    private val backstackEnabled: () -> Boolean
) : LunaNavigator {

    /** The tab shown after a navigation, by index. */
    data class NavigationEvent(val tabIndex: Int, val navBarItem: NavBarItem) {
        fun itemIndex(): Int = tabIndex
    }

    private var current = 0
    private val eventsLiveData = MutableLiveData<NavigationEvent>()

    /** The bar item shown, after each tab switch. */
    val navBarState: LiveData<NavigationEvent> get() = eventsLiveData

    /** Fires when back is pressed on the first page of the first tab. */
    val backstackEmpty = SingleLiveEvent<Unit>()

    init {
        featureHub.attach(this)
    }

    fun events(): LiveData<NavigationEvent> = eventsLiveData

    fun navigationEvents(): LiveData<NavigationEvent> = eventsLiveData

    override fun currentIndex(): Int = current

    /** Shows the tab at [index] (the first tab when null or out of range). */
    fun backstackResumeFirst(index: Int?) {
        select(index?.takeIf { it in navigationItems.indices } ?: 0)
    }

    fun onRestoreInstanceState(savedInstanceState: Bundle) {
        select(savedInstanceState.getInt(KEY_CURRENT_TAB, 0).coerceIn(0, (navigationItems.size - 1).coerceAtLeast(0)))
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_CURRENT_TAB, current)
    }

    fun backstackSelectTab(index: Int, onSelected: () -> Unit) {
        if (index !in navigationItems.indices) return
        select(index)
        onSelected()
    }

    /** Shows the fragment of the tab at [index]. */
    fun selectView(index: Int) {
        if (index in navigationItems.indices && index != current) select(index)
    }

    /**
     * Back goes back one page in the current tab; at a tab's first page it goes to the first tab,
     * and at the first tab's first page [backstackEmpty] fires.
     */
    fun backPressed() {
        val holder = currentFragment() as? LunaBaseBackstackHolderFragment
        when {
            holder != null && holder.canGoBack() -> holder.popFragment()
            current != 0 && navigationItems.isNotEmpty() -> select(0)
            else -> backstackEmpty.value = Unit
        }
    }

    /**
     * Opens [pageLoadRequest]: modal and player pages in a modal activity, others on top of the
     * current tab's pages.
     */
    override fun navigateToPage(pageLoadRequest: PageLoadRequest) {
        val holder = currentFragment() as? LunaBaseBackstackHolderFragment
        if (pageLoadRequest.isModalFlow() || holder == null) {
            val activity = fragmentManager.fragments.firstOrNull()?.activity ?: return
            LunaModalActivityBase.launch(activity, pageLoadRequest)
        } else {
            holder.setBackstackEnabled(backstackEnabled())
            holder.pushFragment(PageArguments(pageLoadRequest).toBundle())
        }
    }

    /** Goes back to the first page of the current tab. */
    fun resetNavigator() {
        (currentFragment() as? LunaBaseBackstackHolderFragment)?.popToRoot()
    }

    fun onDestroy() {
        featureHub.detach(this)
    }

    private fun tagOf(index: Int) = "luna_tab_$index"

    private fun currentFragment(): Fragment? = fragmentManager.findFragmentByTag(tagOf(current))

    private fun select(index: Int) {
        if (navigationItems.isEmpty() || fragmentManager.isStateSaved) return
        current = index
        val transaction = fragmentManager.beginTransaction()
        navigationItems.indices.forEach { i ->
            fragmentManager.findFragmentByTag(tagOf(i))?.let { if (i == index) transaction.show(it) else transaction.hide(it) }
        }
        val item = navigationItems[index]
        var newHolder: LunaBaseBackstackHolderFragment? = null
        if (fragmentManager.findFragmentByTag(tagOf(index)) == null) {
            val fragment = item.fragmentClass?.let {
                fragmentManager.fragmentFactory.instantiate(it.classLoader ?: javaClass.classLoader!!, it.name)
            } ?: fragmentFactory().also { newHolder = it }
            transaction.add(containerId, fragment, tagOf(index))
        }
        transaction.commitNow()
        newHolder?.let { holder ->
            holder.setBackstackEnabled(backstackEnabled())
            item.pageLoadRequest?.let { holder.pushFragment(PageArguments(it).toBundle(), addToBackstack = false) }
        }
        eventsLiveData.value = NavigationEvent(index, item)
    }

    companion object {
        private const val KEY_CURRENT_TAB = "NavigationSource.CURRENT_TAB"

        fun create(
            fragmentManager: FragmentManager,
            containerId: Int,
            fragmentFactory: () -> LunaBaseBackstackHolderFragment,
            navigationItems: List<NavBarItem>,
            featureHub: LunaFeatureHub,
            backstackEnabled: () -> Boolean
        ): NavigationSource = NavigationSource(
            fragmentManager, containerId, fragmentFactory, navigationItems, featureHub, backstackEnabled
        )
    }
}
