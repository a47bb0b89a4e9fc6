/*
 * Hosts a tabbed main screen whose NavigationSource is built from the LunaPreferences nav bar
 * items once that flow emits in onCreate, then either resumed or restored from the saved Bundle.
 * The navigator's navBarState sets the support action bar's title and visibility. Its
 * backstackEmpty triggers handleBackPress, which tries the toolbar, then BackHandler, then the
 * default back behaviour. The action bar's title and visibility are written to and read from the
 * saved Bundle.
 */
package com.veltavo.luna.presentation

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import com.veltavo.common.activity.root
import com.veltavo.luna.presentation.LunaBaseActivity
import com.veltavo.luna.di.KoinComponentHost
import com.veltavo.luna.domain.models.LunaPreferences
import com.veltavo.luna.domain.models.NavBarItem
import com.veltavo.luna.features.LunaFeatureHub
import com.veltavo.luna.features.navigation.LunaNavigator
import com.veltavo.luna.features.navigation.back.BackHandler
import com.veltavo.luna.features.navigation.back.BackPressPolicyProvider
import com.veltavo.luna.presentation.interfaces.LunaMainActivityHost
import com.veltavo.luna.presentation.navigation.NavigationSource
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.ViewUtils
import kotlinx.coroutines.flow.FlowCollector
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

abstract class LunaMainActivityBase :
    LunaBaseActivity(),
    LunaMainActivityHost,
    BackPressPolicyProvider,
    KoinComponentHost {

    companion object;

    /**
     * Passed to NavigationSource.create to make the backstack holder fragments.
     */
    abstract val fragmentFactory: () -> LunaBaseBackstackHolderFragment

    @get:LayoutRes
    abstract val layoutResId: Int

    @get:IdRes
    abstract val containerId: Int

    abstract fun onNavigatorCreated(navigator: NavigationSource)
    abstract fun onNavItemsLoaded(navigationItems: List<NavBarItem>)
    abstract val isBackstackEnabled: Boolean

    override val backPressExitPolicy: BackPressPolicyProvider.Policy
        get() = BackPressPolicyProvider.Policy.Main
    open val lunaNavigator: LunaNavigator get() = navigator
    /**
     * Assigned only when navBarItems first emits. Back press, selectTab,
     * resetNavigator and navigateToPage throw UninitializedPropertyAccessException before that.
     */
    lateinit var navigator: NavigationSource

    /** The toolbar of the layout, when it has one. */
    var toolbar: LunaMainActivityToolbar? = null

    private val toolbarState: LunaPreferences by inject()
    private val backHandler: BackHandler by inject()

    /**
     * Final, so every back press goes to the navigator first; handleBackPress runs when the
     * navigator's backstackEmpty fires, as observed in setupNavigator.
     */
    final override fun onBackPressed() {
        navigator.backPressed()
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        toolbar = ViewUtils.findChildOfType(
            root, LunaMainActivityToolbar::class.java
        )

        val toolbar = this.toolbar
        // Only a subclass of the base toolbar is used as the support action bar
        if (toolbar != null && toolbar::class != LunaMainActivityToolbar::class) {
            setSupportActionBar(toolbar)
            restoreToolbarState(savedInstanceState)
        }

        // Each emitted list rebuilds the navigator through setupNavigator, always with the
        // savedInstanceState captured by this onCreate call.
        lifecycleScope.launchWhenCreated {
            toolbarState.navBarItems.collect(object : FlowCollector<List<NavBarItem>> {
                override suspend fun emit(value: List<NavBarItem>) {
                    setupNavigator(value, savedInstanceState)
                }
            })
        }
    }

    /**
     * Runs on every emission, not only the first, so a new list replaces navigator and registers
     * new observers. onNavigatorCreated fires inside createNavigator before any state is resumed
     * or restored, and onNavItemsLoaded comes last.
     */
    private fun setupNavigator(navigationItems: List<NavBarItem>, savedInstanceState: Bundle?) {
        navigator = createNavigator(navigationItems)
        navigator.apply {
            if (savedInstanceState == null) {
                // -1 marks a missing extra and becomes null, so backstackResumeFirst chooses the
                // tab itself; an extra of 2 passes 2.
                val index = intent.getIntExtra("DEFAULT_TAB_INDEX", -1)
                this.backstackResumeFirst(if (index != -1) index else null)
            } else {
                this.onRestoreInstanceState(savedInstanceState)
            }
            // Both observers are bound to this activity's lifecycle.
            this.navBarState.observe(this@LunaMainActivityBase) { navigationEvent ->
                this@LunaMainActivityBase.applyNavBarItem(navigationEvent.navBarItem)
            }
            this.backstackEmpty.observe(this@LunaMainActivityBase) {
                this@LunaMainActivityBase.handleBackPress()
            }
        }

        onNavItemsLoaded(navigationItems)
    }

    /**
     * The isInitialized checks cover an activity that is destroyed or saved before navBarItems
     * ever emitted.
     */
    override fun onDestroy() {
        if (::navigator.isInitialized) navigator.onDestroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::navigator.isInitialized) navigator.onSaveInstanceState(outState)
        saveToolbarState(outState)
    }

    private fun applyNavBarItem(navBarItem: NavBarItem) {
        // Does nothing without a support action bar; otherwise it shows the bar when
        // isToolbarVisible is true, hides it in any other case, and sets the item's title.
        supportActionBar?.apply {
            when (navBarItem.isToolbarVisible) {
                true -> this.show()
                else -> this.hide()
            }
            this.title = navBarItem.title
        }
    }

    fun selectTab(
        index: Int,
        navBarItem: NavBarItem
    ) {
        // The block, which updates the toolbar and selects the tab's view, is handed to
        // backstackSelectTab, which decides when it runs.
        navigator.backstackSelectTab(index) {
            toolbar?.setNavBarItem(navBarItem)
            navigator.selectView(index)
        }
    }

    /** A tab of the navigation bar was chosen; it is shown. */
    fun onNavBarItemSelected(index: Int, navBarItem: NavBarItem) = selectTab(index, navBarItem)

    fun resetNavigator() {
        navigator.resetNavigator()
    }

    fun handleBackPress() {
        // The default back action runs only if neither the toolbar nor the BackHandler consumes
        // the press. With no toolbar, the BackHandler is consulted next.
        run {
            when (toolbar?.isBackPressHandled(true) != true)
            {
                true -> when (!backHandler.handle(this)) {
                    // The super call is non-virtual, so it runs the parent's back behaviour and
                    // does not re-enter the final override or navigator.backPressed.
                    true -> super.onBackPressed()
                    else -> {}
                }
                else -> {}
            }
        }
    }

    fun navigateToPage(pageLoadRequest: PageLoadRequest) {
        navigator.navigateToPage(pageLoadRequest)
    }

    /**
     * The title is saved only when it is set; visibility is saved whenever a support action bar
     * exists.
     */
    private fun saveToolbarState(outState: Bundle) {
        supportActionBar?.let {
            it.title?.toString()?.let {
                outState.putString("TOOLBAR_TITLE", it)
            }
        }
        supportActionBar?.let {
            outState.putBoolean("TOOLBAR_VISIBILITY", it.isShowing)
        }
    }

    private fun restoreToolbarState(savedInstanceState: Bundle?) {
        savedInstanceState?.getString("TOOLBAR_TITLE")?.let {
            supportActionBar?.title = it
        }
        // getBoolean returns false for a missing key, so a bundle without TOOLBAR_VISIBILITY hides
        // the action bar.
        savedInstanceState?.getBoolean("TOOLBAR_VISIBILITY")?.let {
            when (it) {
                true -> supportActionBar?.show()
                else -> supportActionBar?.hide()
            }
        }
    }

    /**
     * isBackstackEnabled is passed as a lambda, so NavigationSource reads the subclass's current
     * value each time it calls the lambda.
     */
    private fun createNavigator(navigationItems: List<NavBarItem>): NavigationSource =
        NavigationSource.create(
            this.supportFragmentManager,
            containerId,
            fragmentFactory,
            navigationItems,
            get<LunaFeatureHub>(),
            { isBackstackEnabled }
        ).also {
            onNavigatorCreated(it)
        }

}
