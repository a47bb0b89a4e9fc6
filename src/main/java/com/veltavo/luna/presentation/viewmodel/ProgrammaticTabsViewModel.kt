/*
 * Drives a tabbed page whose tab contents are fetched on demand. Each tab's container link is
 * resolved to a collection, mapped to components, and merged into the page's list by the tabs
 * helper. loadPage records cached page data and its default tab. When focus is active and a reset
 * is requested, it selects that tab and fetches it. Clicks either refetch the clicked tab or
 * rebuild from tab components the helper already holds.
 */
package com.veltavo.luna.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veltavo.luna.data.models.PageData
import com.veltavo.luna.domain.usecases.GetCollectionUseCase
import com.veltavo.luna.domain.usecases.LinkUseCase
import com.veltavo.luna.presentation.viewmodel.pageloaders.PageLoader
import com.veltavo.luna.presentation.viewmodel.pageloaders.PagedLoaderFactory
import com.veltavo.luna.presentation.viewmodel.pageloaders.PagedPageLoader
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.sonicclient.model.SCollection
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class ProgrammaticTabsViewModel(
    private val getCollectionUseCase: GetCollectionUseCase,
    private val getLinkUseCase: LinkUseCase
) :
    ComponentPageViewModel() {
    var loaded = false
    /**
     * Zero-based index derived from the page's defaultTabIndex parameter. It stays 0 when the
     * parameter is absent or not a number.
     */
    private var selectedTabIndex = 0
    /**
     * Last cached page data given to loadPage. Its containers are indexed by the current tab to
     * find the link to fetch, and a null here makes loadSelectedTabLink do nothing.
     */
    private var pageData: PageData? = null

    val selectedTabLiveData = MutableLiveData<Int>()
    override fun getPageRequestFactory(): PageLoader {
        // The loader gets refreshLunaComponents as its callback and the same disposables that are
        // cleared when a tab changes.
        return PagedPageLoader(PagedLoaderFactory(::requestTransformer, ::refreshLunaComponents, disposables)
        )
    }

    /**
     * Switches tabs without fetching. The list is cut to its first component, rebuilt from the
     * helper's stored tab components with the flag false, and published.
     */
    fun selectTab(tabIndex: Int) {
        helpers.tabsHelper.switchTab(tabIndex)
        renderFirstTab()
        updateComponents(helpers.tabsHelper.buildComponents(components, helpers.tabsHelper.getTabComponents(), false))
        publishComponents(components)
    }

    /**
     * Freshly loaded page components are merged with the flag true, and every such refresh is
     * followed by a fetch of the selected tab's link.
     */
    private fun refreshLunaComponents(newComponents: List<BaseComponentTemplate>) {
        updateComponents(helpers.tabsHelper.buildComponents(components, newComponents, true))
        loadSelectedTabLink()
    }

    override fun onComponentRenderersUpdated(componentRenderers: List<ComponentRenderer>) {
        helpers.rendererRegistry.update(componentRenderers)
    }

    private fun renderFirstTab() {
        updateComponents(components.take(1))
    }

    private fun loadSelectedTabLink() {
        // Example: with current tab 2 and two containers, getOrNull gives null and the method
        // returns before clearing anything. A container without an href ends it the same way.
        val link = pageData?.containers?.getOrNull(helpers.tabsHelper.getCurrentTab())?.link?.href ?: return
        // Clearing first disposes a fetch still running for an earlier tab, so its late result
        // cannot overwrite this one.
        disposables.clear()
        // Only the first emission of the collection stream is used. An empty stream ends in an
        // error that is logged.
        getLinkUseCase.getLink(link).map { sLink -> (sLink.linkedContent as? SCollection)?.id.orEmpty() }
            .flatMap { getCollectionUseCase.getCollection(it).firstOrError() }
            .map {
                helpers.componentMapper.mapCollection(it, pageData, getLastPage().id)
            }
            .doOnSuccess {
                with(helpers.tabsHelper) {
                    setTabComponents(it)
                    setCurrentTab(getCurrentTab())
                }
            }.flatMap {
                // Keeping the rebuild inside the chain means an exception from it is logged rather
                // than followed by publishing.
                Single.fromCallable {
                    updateComponents(
                        helpers.tabsHelper.buildComponents(
                            components,
                            it,
                            false
                        )
                    )
                }
            }.compose(requestTransformer())
            .subscribe({ publishComponents(components) }, { Timber.e(it, "Failed to get tab link") })
            .addTo(disposables)
    }

    override fun onCollectionItemClick(
        lunaComponent: BaseComponentTemplate,
        eventPayload: Any,
        renderer: ComponentRenderer
    ) {
        when (lunaComponent.componentId) {
            // Expects an Int payload. The tab is marked selected and current, the list is cut to
            // its first component, and the tab's content is fetched.
            TABBED_PAGE_ID -> {
                helpers.tabsHelper.setSelectedTab(eventPayload as Int)
                helpers.tabsHelper.setCurrentTab(eventPayload)
                selectedTabLiveData.value = eventPayload
                renderFirstTab()
                loadSelectedTabLink()
            }

            // Non-Int payloads are ignored. Pending fetches are cleared, then the tab is rebuilt
            // from components already held.
            TABBED_PAGE_TABS_CONTAINER_ID -> {
                if (eventPayload is Int) {
                    disposables.clear()
                    selectedTabLiveData.value = eventPayload
                    selectTab(eventPayload)
                }
            }

            else -> {
                super.onCollectionItemClick(lunaComponent, eventPayload, renderer)
            }
        }
    }

    override fun isPlayerPage(): Boolean {
        return loaded
    }

    override fun loadPage(
        newRequest: PageLoadRequest,
        cachedPageData: PageData?,
        alsoResetAndFetch: Boolean,
    ) {
        // Both this refresh and the tab fetch below need focus active and a reset requested.
        // Otherwise the cached default tab is only recorded.
        if (focusManager.isActive() && alsoResetAndFetch) {
            notifyRefresh()
        }
        // A null cache keeps the earlier page data and tab index.
        cachedPageData?.let {
            pageData = it
            applyDefaultTabIndex(it)
        }
        if (focusManager.isActive() && alsoResetAndFetch) {
            with(helpers.tabsHelper) {
                setCurrentTab(selectedTabIndex)
                setSelectedTab(selectedTabIndex)
                selectedTabLiveData.value = getSelectedTab()
                renderFirstTab()
                loadSelectedTabLink()
            }
        }
        super.loadPage(newRequest, cachedPageData, alsoResetAndFetch)
    }

    private fun applyDefaultTabIndex(pageData: PageData?) {
        if (pageData?.component?.parameters?.containsKey(DEFAULT_TAB_INDEX) == true) {
            // The configured index is 1-based
            pageData.component.parameters[DEFAULT_TAB_INDEX]?.toIntOrNull()?.let {
                // Example: a parameter of "3" gives index 2. A non-numeric value leaves the index
                // and LiveData unchanged.
                selectedTabIndex = it - 1
                helpers.tabsHelper.setSelectedTab(selectedTabIndex)
                selectedTabLiveData.value = selectedTabIndex
            }
        }
    }

    private companion object {
        const val TABBED_PAGE_ID = "tabbed-page"
        const val TABBED_PAGE_TABS_CONTAINER_ID = "tabbed-page-tabs-container"
        const val DEFAULT_TAB_INDEX = "defaultTabIndex"
    }
}
