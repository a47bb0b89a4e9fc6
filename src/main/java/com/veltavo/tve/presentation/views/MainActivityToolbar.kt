/*
 * Keeps the main activity's toolbar in step with page changes and navigation bar selections. After
 * inflation it binds the partner logo views to two LiveData flags from the partner view model, so
 * either the logo image or the partner name is shown. Each page change records the current page,
 * builds a ToolbarScrollFade for the page's list and stores that list. Each navigation bar
 * selection sends Apptentive and analytics events and records whether the same item was selected
 * again. Both paths call toggleScrollState, and its shared scrollPending flag makes every second
 * call either scroll the list to the top or expand or collapse the app bar to match the list
 * position.
 */
package com.veltavo.tve.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.common.getActivity
import com.veltavo.luna.domain.models.NavBarItem
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.luna.presentation.LunaMainActivityToolbar
import com.veltavo.luna.templateengine.NavigationOptions
import com.veltavo.tve.extensions.logoAccessibilityName
import com.veltavo.tve.extensions.getProviderLogoAccessibilityName
import com.veltavo.tve.extensions.setActivityTitleIfPossible
import com.veltavo.tve.presentation.PartnerAttributesViewModel
import com.veltavo.tve.presentation.fragments.utils.NavigationUtils
import com.veltavo.tve.presentation.views.toolbar.ToolbarScrollFade
import com.veltavo.tve.ui.components.models.ComponentType
import com.veltavo.tve.ui.components.presenters.AuthStatePresenter
import com.veltavo.tve.ui.components.presenters.SdkConfigPresenter
import com.veltavo.tve.ui.components.utils.ApptentiveManager
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.NavPage
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.views.loadImageWithFailureCallback
import com.google.android.material.appbar.AppBarLayout
import com.welrevel.watcher.R
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Toolbar of the main activity. Shows the partner logo, tracks navigation bar selections
 * and keeps the surrounding AppBarLayout in step with the page's list.
 */
class MainActivityToolbar
/**
 * Generates the one-, two- and three-argument constructors, so the view can be created from code
 * or inflated from XML.
 */
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LunaMainActivityToolbar(context, attrs, defStyleAttr), KoinComponent {

    // Assigned in bindLogoViews during onFinishInflate; the observers that use these views are
    // registered only after the assignment.
    private lateinit var logoImage: ImageView
    private lateinit var logoText: TextView
    private val channelPlaybackPresenter: SdkConfigPresenter by inject()
    private val partnerLogoHandler: PartnerAttributesViewModel by inject()
    // List of the current page, stored in onPageChanged; while it is null, checkScrollAndCollapse
    // does nothing and scrollListToTopAndExpand only expands the app bar.
    private var recyclerView: RecyclerView? = null
    private val navItemIds = HashSet<String>()
    // Id of the last selected navigation item, compared with the next one in updateNavItemState.
    private var previousNavItemId = ""
    private val tveApptentive: ApptentiveManager by inject()
    private val showsDataStatePresenter: AuthStatePresenter by inject()
    // Written by updateCurrentPage (the page type, or "Home" for /home pages) and by
    // updateNavItemState (the item title); only the exact value "Home" lets the back press fall
    // through.
    private var currentPage = ""
    // True when the latest selection repeated the previous item's id, ignoring case; it makes
    // scrollToTopOrCollapse jump to the top instead of following the list position.
    private var sameNavItem = false
    private var scrollPending = false
    // Rebuilt for each page that has a list in setupToolbarForPage, then detached and dropped in
    // clearPageContent.
    private var toolbarScrollHelper: ToolbarScrollFade? = null

    // Runs on each change of the SSO-button flag; a failed image load asks the view model for its
    // empty state, and the image's content description is built from the partner name.
    private fun updateLogoImage(shouldDisplay: Boolean) {
        if (shouldDisplay) {
            logoImage.visibility = View.VISIBLE
            logoImage.loadImageWithFailureCallback(
                partnerLogoHandler.getSsoUrl(),
                onImageLoadFail = {
                    partnerLogoHandler.setEmptyState()
                }
            )
            logoImage.contentDescription =
                context.getProviderLogoAccessibilityName(partnerLogoHandler.getPartnerName())
        } else {
            logoImage.visibility = View.GONE
        }
    }

    // Runs on each change of the empty-state flag and shows the partner name as plain text.
    private fun updateLogoText(shouldDisplay: Boolean) {
        if (shouldDisplay) {
            logoText.visibility = View.VISIBLE
            logoText.text = partnerLogoHandler.getPartnerName()
        } else {
            logoText.visibility = View.GONE
        }
    }

    private fun setPageType(pageType: String) {
        // Only page types beginning with "/show" validate the HLS component type; other pages
        // leave the presenter untouched.
        if (pageType.startsWith("/show")) {
            channelPlaybackPresenter.validateType(ComponentType.HLS)
        }
    }

    fun sendApptentiveEvent(event: String) {
        tveApptentive.engageInteraction(event)
    }

    fun trackNavigationEvent(navBarItem: NavBarItem) {
        // The normalized title is used as element, target and link text, and the location is
        // always the navigation route at position 0. For example, a title containing "On Now" that
        // matches no earlier route is sent as the WATCHLIVE route.
        val tracker = InteractionTracker()
        val navKey = normalizeNavKey(navBarItem.title)
        val navKeyEvar = normalizeNavKey(navBarItem.title)

        tracker.trackNavigation(
            element = navKey,
            locationPosition = 0,
            location = ScreenRoute.NAVIGATION.value,
            targetLocation = navKeyEvar,
            linkText = normalizeNavKey(navBarItem.title),
        )
    }

    override fun onPageChanged(
        navigationOptions: NavigationOptions?,
        pageType: String,
        view: RecyclerView?
    ) {
        // Order matters: the current page is set first, the new ToolbarScrollFade is built from
        // the incoming view, and the view is stored before toggleScrollState so that a pending
        // scroll acts on the new list and not the previous one.
        super.onPageChanged(navigationOptions, pageType, view)
        updateCurrentPage(pageType)
        setupToolbarForPage(view, pageType)
        this.recyclerView = view
        toggleScrollState()
        setPageType(pageType)
    }

    /*
     * Called when the toolbar is going to be re-used; detaches the ToolbarScrollFade
     * from the previous page.
     */
    override fun clearPageContent() {
        super.clearPageContent()
        // The next page's setupToolbarForPage creates a fresh helper, so the old one is detached
        // here.
        toolbarScrollHelper?.onDetach()
        toolbarScrollHelper = null
    }

    override fun setNavBarItem(navBarItem: NavBarItem) {
        super.setNavBarItem(navBarItem)

        // Matches the exact item title; "Home" leaves the activity title as it is, while any title
        // outside the four listed clears it.
        when (navBarItem.title) {
            "Home" -> sendApptentiveEvent("home_launched")
            "Shows" -> {
                context.setActivityTitleIfPossible("Browse ${navBarItem.title}")
                // The flag is cleared before scrolling, so each time it is set it causes only one
                // scroll to the top.
                if (showsDataStatePresenter.stateChanged) {
                    showsDataStatePresenter.stateChanged = false
                    scrollListToTopAndExpand()
                }
            }
            "Account" -> toolbarScrollHelper?.resetToolbarState(recyclerView)
            else -> context.setActivityTitleIfPossible("")
        }
        // updateNavItemState must run before toggleScrollState, because the sameNavItem value it
        // computes decides between scrolling to the top and following the list.
        trackNavigationEvent(navBarItem)
        sendNavApptentiveState(navBarItem)
        updateNavItemState(navBarItem)

        // Scroll and collapse toolbar
        toggleScrollState()
    }

    override fun isBackPressHandled(backPressed: Boolean): Boolean {
        // On any page other than Home, this tracks a back button click with empty link text,
        // resets the navigator and returns true to consume the press; on Home it returns false and
        // leaves the press to default handling.
        if (currentPage != "Home") {
            trackNavigationClick(ControlType.BACKBUTTON.value, "")
            closeMainActivity()
            return true
        }
        return false
    }

    fun updateNavItemState(navBarItem: NavBarItem) {
        // Compared before previousNavItemId is overwritten, so selecting "home" after "HOME" sets
        // sameNavItem to true.
        sameNavItem = previousNavItemId.equals(navBarItem.id, ignoreCase = true)
        navItemIds.add(navBarItem.id)
        previousNavItemId = navBarItem.id
        currentPage = navBarItem.title
    }

    fun resolveSelectedState(navBarState: String): String {
        // Branches are tried in order and the first contained route wins, ignoring case; a title
        // that matches none is returned unchanged and sent to Apptentive as it is.
        return when {
            navBarState.contains(NavPage.HOME.route, ignoreCase = true) -> {
                "home_selected"
            }
            navBarState.contains(NavPage.SHOWS.route, ignoreCase = true) -> {
                "browse_selected"
            }
            navBarState.contains(NavPage.SEARCH.route, ignoreCase = true) -> {
                "search_selected"
            }
            navBarState.contains(NavPage.ACCOUNT.route, ignoreCase = true) -> {
                "account_selected"
            }
            navBarState.contains("On Now", ignoreCase = true) || navBarState.contains(NavPage.LIVE.route, ignoreCase = true) -> {
                "live_selected"
            }

            else -> {
                navBarState
            }
        }
    }

    fun normalizeNavKey(navBarItem: String): String {
        // Uses the same order as resolveSelectedState but returns the matched route itself; "On
        // Now" and the LIVE route both map to the WATCHLIVE route, and unmatched titles pass
        // through unchanged.
        return when {
            navBarItem.contains(NavPage.HOME.route, ignoreCase = true) -> {
                NavPage.HOME.route
            }
            navBarItem.contains(NavPage.SHOWS.route, ignoreCase = true) -> {
                NavPage.SHOWS.route
            }
            navBarItem.contains(NavPage.SEARCH.route, ignoreCase = true) -> {
                NavPage.SEARCH.route
            }
            navBarItem.contains(NavPage.ACCOUNT.route, ignoreCase = true) -> {
                NavPage.ACCOUNT.route
            }
            navBarItem.contains("On Now", ignoreCase = true) || navBarItem.contains(NavPage.LIVE.route, ignoreCase = true) -> {
                NavPage.WATCHLIVE.route
            }

            else -> {
                navBarItem
            }
        }
    }

    fun checkScrollAndCollapse() {
        recyclerView?.let {
            // canScrollVertically(-1) is false only when the list is already at its top, so the
            // bar expands there and collapses anywhere else, both without animation.
            if (it.canScrollVertically(-1).not()) {
                setAppBarExpanded(true, false)
            } else {
                // Collapse the AppBarLayout
                setAppBarExpanded(false, false)
            }
        }
    }

    fun updateCurrentPage(pageType: String) {
        currentPage = pageType
        // Any page type starting with "/home" fires home_launched and is stored as "Home", which
        // makes isBackPressHandled return false.
        if (pageType.startsWith("/home")) {
            sendApptentiveEvent("home_launched")
            currentPage = "Home"
        }
    }

    fun trackNavigationClick(controlType: String, pageType: String) {
        val tracker = InteractionTracker()
        // controlType is sent as both element and location, the target is always the home route,
        // and pageType becomes the link text.
        tracker.trackNavigation(
            element = controlType,
            locationPosition = 0,
            location = controlType,
            targetLocation = NavPage.HOME.route,
            linkText = pageType
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The logo may be missing from the layout; when it is present, a click resets the
        // navigator if the host is a LunaMainActivity, navigates home and tracks the click.
        findViewById<View>(R.id.logo)?.let { logo ->
            logo.contentDescription = logo.context.logoAccessibilityName
            logo.setOnClickListener {
                (logo.getActivity() as? LunaMainActivity)?.resetNavigator()
                NavigationUtils.navigateHome(
                    it,
                    logo.getActivity()
                )
                trackNavigationClick("hgtvlogo", logo.context.getString(R.string.home))
            }
        }
        // Bound after super.onFinishInflate so the inflated children can be found.
        bindLogoViews()
    }

    fun scrollToTopOrCollapse() {
        if (sameNavItem) {
            scrollListToTopAndExpand()
        } else {
            checkScrollAndCollapse()
        }
    }

    fun bindLogoViews() {
        // Both views must exist in the layout and the context must be a LifecycleOwner, or the !!
        // or the cast throws; the observers then follow the activity's lifecycle.
        logoImage = findViewById(R.id.affiliateLogo)!!
        logoText = findViewById(R.id.affiliateLogoText)!!
        partnerLogoHandler.getShowSsoButton().observe(
            context as LifecycleOwner
        ) { shouldDisplay ->
            updateLogoImage(shouldDisplay)
        }
        partnerLogoHandler.getShowEmptyState().observe(
            context as LifecycleOwner
        ) { shouldDisplay ->
            updateLogoText(shouldDisplay)
        }
    }

    // The given title is always ignored.
    override fun setTitle(title: CharSequence?) {
        // Pass an empty string to prevent the toolbar from displaying any title
        super.setTitle("")
    }

    fun setupToolbarForPage(view: RecyclerView?, pageType: String) {
        // A null view keeps the previous helper in place; otherwise a new helper replaces it.
        if (view != null) {
            toolbarScrollHelper = ToolbarScrollFade(this)

            // On the live-now page the toolbar state is reset instead of following the list
            if (pageType.contains("/live-now")) {
                toolbarScrollHelper?.resetToolbarState(view)
            } else {
                toolbarScrollHelper?.attachRecyclerView(view)
            }
        }
    }

    fun closeMainActivity() {
        // Only resets the navigator of a LunaMainActivity; the activity itself is not finished
        // here.
        val activity = this.getActivity()
        if (activity is LunaMainActivity) {
            activity.resetNavigator()
        }
    }

    /**
     * The first call only marks a pending scroll; the next call performs it.
     */
    fun toggleScrollState() {
        // The flag is shared by onPageChanged and setNavBarItem. When it is clear, a page change
        // only sets it, and the following navigation bar selection clears it and calls
        // scrollToTopOrCollapse.
        if (scrollPending.not()) {
            scrollPending = true
        } else {
            scrollPending = false

            scrollToTopOrCollapse()
        }
    }

    /**
     * Expand appbar and scroll to top of screen if screen is scrollable.
     */
    fun scrollListToTopAndExpand() {
        // Jumps to the first item without animation, then expands the app bar with animation.
        recyclerView?.layoutManager?.scrollToPosition(0)
        setAppBarExpanded(true, true)
    }

    /**
     * Expand the AppBarLayout
     * @param expanded expand the AppBarLayout or not
     * @param animate true for animating the expanding
     */
    fun setAppBarExpanded(expanded: Boolean, animate: Boolean) {
        (parent as? AppBarLayout)?.setExpanded(expanded, animate)
    }

    fun sendNavApptentiveState(navBarItem: NavBarItem) {
        // Reports the selected navigation tab, e.g. browse_selected
        val apptentiveNavState = resolveSelectedState(navBarItem.title)
        tveApptentive.engageEvent(apptentiveNavState)
    }

    companion object
}
