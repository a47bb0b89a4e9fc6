package com.veltavo.luna.features

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.veltavo.luna.domain.models.LunaPreferences
import com.veltavo.luna.domain.models.NavBarIconItem
import com.veltavo.luna.domain.usecases.BottomNavUseCase
import com.veltavo.luna.domain.usecases.LinkUseCase
import com.veltavo.luna.features.content.ErrorViewRenderer
import com.veltavo.luna.features.navigation.LunaNavigator
import com.veltavo.luna.presentation.LunaMainActivityBase
import com.veltavo.luna.presentation.LunaModalActivityBase
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.LunaActivityLifecycleCallbacks
import com.veltavo.tve.presentation.BaseModalActivity
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Navigation between pages. A request opens in the main activity's current tab when it is a plain
 * page and the main activity is in front; modal and player pages, and any page requested while a
 * modal activity or no main activity is in front, open in a modal activity.
 */
class LunaFeatureHub(
    private val applicationContext: Context,
    private val lunaPreferences: LunaPreferences,
    private val bottomNavUseCase: BottomNavUseCase,
    private val linkUseCase: LinkUseCase,
    private val contentFeature: ContentFeature,
    private val activityCallbacks: LunaActivityLifecycleCallbacks
) {
    /**
     * A tab of the navigation bar that shows one of the app's fragments.
     */
    open class NavItem(
        val id: String,
        val title: String,
        val contentDescription: String,
        val iconRes: Int,
        val fragmentClass: Class<out Fragment>,
        val isToolbarVisible: Boolean
    )

    private var navigator: LunaNavigator? = null
    private val pageLinks = linkedMapOf<String, String>()

    /** The routes of the page links loaded by [loadPages], by alias. */
    val pageRoutes: Map<String, String> get() = pageLinks

    /** The main activity's navigator takes the in-tab requests while it exists. */
    fun attach(navigator: LunaNavigator) {
        this.navigator = navigator
    }

    fun detach(navigator: LunaNavigator) {
        if (this.navigator === navigator) this.navigator = null
    }

    fun navigate(pageLoadRequest: PageLoadRequest) {
        val inFront = activityCallbacks.currentActivity
        val navigator = navigator
        val mainInFront = inFront is LunaMainActivityBase && inFront.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        if (navigator != null && mainInFront && !opensModally(pageLoadRequest, inFront)) {
            navigator.navigateToPage(pageLoadRequest)
        } else {
            LunaModalActivityBase.launch(inFront ?: applicationContext, withTask(pageLoadRequest, inFront))
        }
    }

    fun navigateTo(pageLoadRequest: PageLoadRequest) = navigate(pageLoadRequest)

    fun loadPage(pageLoadRequest: PageLoadRequest) = navigate(pageLoadRequest)

    /** The app's own tabs, shown after the pages of the navigation collection. */
    fun setNavBarItems(items: List<NavItem>) {
        lunaPreferences.saveAppNavigationItems(items.map {
            NavBarIconItem(
                id = it.id,
                title = it.title,
                iconRes = it.iconRes,
                isToolbarVisible = it.isToolbarVisible,
                fragmentClass = it.fragmentClass
            )
        })
    }

    /** Builds the navigation bar from the navigation collection again. */
    fun initialize(): Completable = bottomNavUseCase.updateBottomNav(null)

    /**
     * Loads the links with the given aliases and keeps their routes; a link that fails to load is
     * left out.
     */
    fun loadPages(linkAliases: List<String>): Completable =
        Observable.fromIterable(linkAliases)
            .concatMapCompletable { alias ->
                linkUseCase.getLink(alias)
                    .doOnSuccess { link -> link.linkedContentRoutes?.firstOrNull()?.url?.let { pageLinks[alias] = it } }
                    .ignoreElement()
                    .onErrorComplete()
            }

    /** Error views of pages are made by [renderer]. */
    fun registerPageFactory(renderer: ErrorViewRenderer) {
        contentFeature.content = renderer
    }

    private fun withTask(request: PageLoadRequest, inFront: Activity?): PageLoadRequest =
        if (inFront != null || request.isNewTask) request else PageLoadRequest(
            path = request.pagePath, alias = request.alias, navigationOptions = request.navigationOptions,
            navigationType = request.navigationType, pageAliases = request.pageAliases, actions = request.actions,
            extras = request.extras, title = request.title, isNewTask = true, parameters = request.parameters
        )

    companion object {
        /**
         * Whether [request] leaves the main activity: modal and player pages always do, and so does
         * any page requested while a modal activity (the luna one or the app's own) is in front.
         */
        fun opensModally(request: PageLoadRequest, inFront: Activity?): Boolean =
            request.isModalFlow() || inFront is LunaModalActivityBase || inFront is BaseModalActivity
    }
}
