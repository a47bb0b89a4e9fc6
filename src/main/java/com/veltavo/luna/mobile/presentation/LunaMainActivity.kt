/*
 * Mobile main activity that builds the bottom navigation bar from loaded nav items and keeps its
 * checked tab in step with the navigator. When items arrive, onNavItemsLoaded rebuilds the menu,
 * checks the navigator's current tab and then shows the bar. setNavBarVisible stores the flag that
 * isBackstackEnabled reports, so the backstack is enabled only while the bar is shown. Navigator
 * events drive selectTab, while taps on items are passed to onNavBarItemSelected.
 */
package com.veltavo.luna.mobile.presentation

import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.veltavo.luna.applyNavItemTitle
import com.veltavo.luna.domain.models.NavBarIconItem
import com.veltavo.luna.domain.models.NavBarItem
import com.veltavo.luna.domain.models.NavBarTitleItem
import com.veltavo.luna.mobile.MobileMenuResourceId
import com.veltavo.luna.mobile.MobileStringResourceIds
import com.veltavo.luna.mobile.R
import com.veltavo.luna.mobile.di.tabletQualifier
import com.veltavo.luna.presentation.BaseCardWidget
import com.veltavo.luna.presentation.LunaMainActivityBase
import com.veltavo.luna.presentation.navigation.NavigationSource
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.koin.core.inject

open class LunaMainActivity : LunaMainActivityBase(), BaseCardWidget {

    /**
     * Starts false, so the backstack stays disabled until the nav bar is first shown.
     */
    private var navBarVisible = false
    private val isTablet: Boolean by inject(tabletQualifier)
    override val containerId: Int
        get() = R.id.lunaContainer
    override val isBackstackEnabled: Boolean
        get() = navBarVisible
    /**
     * The layout is chosen once, while the activity is constructed, from the injected tablet flag.
     */
    override val layoutResId: Int = if (isTablet) MobileStringResourceIds.second else MobileStringResourceIds.first
    override val fragmentFactory: () -> LunaBackstackHolderFragment
        get() = { LunaBackstackHolderFragment() }

    override fun onNavigatorCreated(navigator: NavigationSource) {
        // Each navigator event checks the tab at its tabIndex, so navigation started elsewhere
        // shows up in the bar.
        navigator.events().observe(this) {
            selectTab(it.tabIndex)
        }
    }

    override fun onNavItemsLoaded(navBarItems: List<NavBarItem>) {
        // Old entries are cleared first, so a later load replaces the menu instead of appending to
        // it. An empty list leaves the bar empty and does not change its visibility.
        findViewById<BottomNavigationView>(R.id.lunaNavBar).menu.clear()
        if (navBarItems.isEmpty()) {
            return
        }
        // Only the first five items are added, so a sixth or seventh item is dropped. Each menu
        // item uses its list index as its id, which keeps menu position, id and tab index the
        // same.
        navBarItems.take(5).onEachIndexed { index, it ->
            val menuItem = findViewById<BottomNavigationView>(R.id.lunaNavBar).menu.add(0, index, 0, it.titleRes)
            // Returning false from this listener lets the menu's normal click handling go on after
            // onNavBarItemSelected runs.
            menuItem.setOnMenuItemClickListener { item -> onNavItemClicked(index, it, item) }
            when (it) {
                is NavBarTitleItem -> applyNavItemTitle(menuItem, it.labelRes)
                is NavBarIconItem -> menuItem.setIcon(it.iconRes)
            }
        }
        // selectTab calls menu.getItem(index), so the navigator's current index must be lower than
        // the number of items added here, which is at most five.
        selectTab(navigator.currentIndex())
        setNavBarVisible(true)
    }

    /**
     * with runs onNavBarItemSelected to build its receiver and then yields false as the listener's
     * result.
     */
    private fun onNavItemClicked(index: Int, navBarItem: NavBarItem, item: MenuItem)  = with(onNavBarItemSelected(index, navBarItem)) { false }

    /**
     * The item at this menu position is checked only if it is not already checked.
     */
    fun selectTab(index: Int) = with(findViewById<BottomNavigationView>(R.id.lunaNavBar).menu.getItem(index)) { if (!isChecked) isChecked = true }

    override fun resetNavBarBehavior(){
        with (findViewById<BottomNavigationView>(R.id.lunaNavBar)) {
            // The nullable casts make this do nothing when the bar's layout params or behavior are
            // not the expected types. Otherwise the bar slides back into view.
            val layoutParams = this.layoutParams as? CoordinatorLayout.LayoutParams
            val behavior = layoutParams?.behavior as? HideBottomViewOnScrollBehavior<BottomNavigationView>
            behavior?.slideUp(this)
        }
    }

    override fun setNavBarVisible(visible: Boolean) {
        navBarVisible = visible
        with (findViewById<BottomNavigationView>(R.id.lunaNavBar)) {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MobileMenuResourceId.first, menu)
        return true
    }
}
