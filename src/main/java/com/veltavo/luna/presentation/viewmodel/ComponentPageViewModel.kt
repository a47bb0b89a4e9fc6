package com.veltavo.luna.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veltavo.luna.data.models.Collection
import com.veltavo.luna.data.models.CollectionFilter
import com.veltavo.luna.data.models.CollectionContainer
import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.EpisodeItem
import com.veltavo.luna.data.models.PageData
import com.veltavo.luna.domain.usecases.FilteredPageUseCase
import com.veltavo.luna.domain.usecases.GetCollectionUseCase
import com.veltavo.luna.domain.usecases.SimplePageUseCase
import com.veltavo.luna.presentation.models.ErrorState
import com.veltavo.luna.presentation.models.PageLoadState
import com.veltavo.luna.presentation.models.events.PageEventState
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.NavigationType
import com.veltavo.luna.templateengine.PageBuilder
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.templateengine.PageLoadingState
import com.veltavo.luna.templateengine.pagination.PaginationState
import com.veltavo.luna.presentation.viewmodel.pageloaders.ComponentPageLoader
import com.veltavo.luna.presentation.viewmodel.pageloaders.PageLoader
import com.veltavo.luna.presentation.viewmodel.pageloaders.PagedLoaderFactory
import com.veltavo.luna.utils.LunaOrientationListener
import com.veltavo.luna.utils.SingleLiveEvent
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import com.veltavo.luna.di.KoinComponentHost
import org.koin.core.inject
import timber.log.Timber

/**
 * The state of one page: it fetches the page ([fetchPage]), builds its components ([loadPage]),
 * loads their collections and further pages, and turns item clicks into page requests
 * ([pageLoadRequests]).
 */
open class ComponentPageViewModel : ViewModel(), KoinComponentHost {

    private val pageBuilder: PageBuilder by inject()
    private val getCollectionUseCase: GetCollectionUseCase by inject()
    private val aliasPageSource: SimplePageUseCase by inject()
    private val urlPageSource: FilteredPageUseCase by inject()

    protected val disposables = CompositeDisposable()

    /** The components of the page, in page order. */
    protected var components: List<BaseComponentTemplate> = emptyList()
        private set

    private var lastRequest: PageLoadRequest? = null
    private var lastPage: PageData? = null
    private var pendingPageObserver: androidx.lifecycle.Observer<PageData>? = null

    val componentsLiveData: LiveData<List<ComponentRenderer>> = MutableLiveData()
    val refreshLiveData: LiveData<Unit> = SingleLiveEvent()
    val pageLoadRequests = SingleLiveEvent<PageLoadRequest>()
    val focusManager = FocusManager()
    val helpers = Helpers()
    private val componentSelector = ComponentSelector()

    private val state = MutableStateFlow<PageLoadState>(PageLoadState.Loading)
    val stateFlow: StateFlow<PageLoadState> get() = state
    private val eventFlow = MutableSharedFlow<PageEventState>(replay = 1)
    val events: Flow<PageEventState> get() = eventFlow
    private val componentsFlow = MutableStateFlow<List<BaseComponentTemplate>>(emptyList())

    private val pageDataLiveData = MutableLiveData<PageData>()
    private val loadingStateLiveData = MutableLiveData<PageLoadingState>()
    private val showPageContentLiveData = MutableLiveData<Boolean>()
    private val errorStateLiveData = MutableLiveData<ErrorState>()
    private val requestedOrientationLiveData = SingleLiveEvent<LunaOrientationListener.Orientation>()
    private val resetPlaybackLiveData = SingleLiveEvent<Unit>()

    // region Page fetching, for the page's fragment

    /** The fetched page; each fetch and reload emits it again. */
    fun pageData(): LiveData<PageData> = pageDataLiveData

    fun loadingState(): LiveData<PageLoadingState> = loadingStateLiveData

    fun showPageContent(): LiveData<Boolean> = showPageContentLiveData

    fun errorState(): LiveData<ErrorState> = errorStateLiveData

    fun requestedOrientation(): LiveData<LunaOrientationListener.Orientation> = requestedOrientationLiveData

    fun resetPlaybackEvent(): LiveData<Unit> = resetPlaybackLiveData

    /**
     * Fetches the page of [request]: by alias for alias requests without parameters, by path (with
     * the request's parameters as filters) otherwise, e.g. a search page's query.
     */
    fun fetchPage(request: PageLoadRequest, isRefresh: Boolean = false) {
        lastRequest = request
        loadingStateLiveData.value = if (isRefresh) PageLoadingState.Loading.Refresh else PageLoadingState.Loading.Initial
        val pageId = request.pageId.orEmpty()
        val page = if (request.navigationType == NavigationType.ALIAS && request.parameters.isEmpty()) {
            aliasPageSource.getPage(pageId)
        } else {
            urlPageSource.getPage(pageId, request.parameters.toMap())
        }
        page.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onPageFetched(it) }, { onPageFailed(it) })
            .addTo(disposables)
    }

    private fun onPageFetched(page: PageData) {
        lastPage = page
        loadingStateLiveData.value = PageLoadingState.Idle
        errorStateLiveData.value = ErrorState.None
        showPageContentLiveData.value = true
        pageDataLiveData.value = page
    }

    private fun onPageFailed(throwable: Throwable) {
        Timber.e(throwable, "Failed to load page ${lastRequest?.pageId}")
        pendingPageObserver?.let { pageDataLiveData.removeObserver(it) }
        pendingPageObserver = null
        loadingStateLiveData.value = PageLoadingState.Idle
        showPageContentLiveData.value = false
        errorStateLiveData.value = ErrorState.from(throwable)
        state.value = PageLoadState.Error(throwable)
        viewModelScope.launch { eventFlow.emit(PageEventState.Error(throwable)) }
    }

    /**
     * Fetches the current page again. Unless [skipEngineRefresh], the components also drop their
     * auto-refresh timers first.
     */
    fun reloadPage(skipEngineRefresh: Boolean = false) {
        if (!skipEngineRefresh) {
            components.forEach { it.resetRefresh() }
        }
        lastRequest?.let { fetchPage(it, isRefresh = true) }
    }

    /** Player pages follow the device orientation. */
    fun handleOrientation(orientation: LunaOrientationListener.Orientation) {
        if (isPlayerPage()) {
            requestedOrientationLiveData.value = orientation
        }
    }

    fun onBackPressed() {
        if (isPlayerPage()) {
            resetPlaybackLiveData.value = Unit
        }
    }

    open fun isPlayerPage(): Boolean = lastRequest?.isPlayerPage == true

    fun getLastPage(): PageData = lastPage ?: throw IllegalStateException("No page loaded")

    // endregion

    // region Components

    open fun getPageRequestFactory(): PageLoader =
        ComponentPageLoader(PagedLoaderFactory(::requestTransformer, ::updateAndPublish, disposables))

    /**
     * Builds the components of [data], or fetches the page first when no data is given. A refresh
     * drops the current components first.
     */
    open fun loadPage(pageLoadRequest: PageLoadRequest, data: PageData?, isRefresh: Boolean) {
        lastRequest = pageLoadRequest
        if (isRefresh) {
            notifyRefresh()
        }
        if (data == null) {
            val observer = object : androidx.lifecycle.Observer<PageData> {
                override fun onChanged(value: PageData) {
                    pageDataLiveData.removeObserver(this)
                    pendingPageObserver = null
                    loadPage(pageLoadRequest, value, false)
                }
            }
            pendingPageObserver = observer
            pageDataLiveData.observeForever(observer)
            fetchPage(pageLoadRequest)
            return
        }
        lastPage = data
        state.value = PageLoadState.Loading
        getPageRequestFactory().loadPage(pageLoadRequest, data)
    }

    /** Every operation of the page runs on io and reports on the main thread. */
    fun <T> requestTransformer(): SingleTransformer<T, T> = SingleTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    private fun updateAndPublish(newComponents: List<BaseComponentTemplate>) {
        updateComponents(newComponents)
        publishComponents(components)
    }

    protected fun updateComponents(newComponents: List<BaseComponentTemplate>) {
        components = newComponents
    }

    /**
     * Shows [list]: its renderers, less those that skip themselves, go to the page.
     */
    protected fun publishComponents(list: List<BaseComponentTemplate>) {
        componentsFlow.value = list
        val renderers = list.flatMap { it.templates }.filterNot { it.shouldSkip(it) }
        onComponentRenderersUpdated(renderers)
        (componentsLiveData as MutableLiveData).value = renderers
        onComponentsLoaded(list)
    }

    open fun onComponentRenderersUpdated(componentRenderers: List<ComponentRenderer>) {}

    open fun onComponentsLoaded(lunaComponents: List<BaseComponentTemplate>) {
        state.value = PageLoadState.Loaded
        viewModelScope.launch { eventFlow.emit(PageEventState.Loaded) }
    }

    fun getComponentsStream(): Flow<List<BaseComponentTemplate>> = componentsFlow

    fun reloadComponents() {
        publishComponents(components)
    }

    fun refreshPage() {
        reloadPage()
    }

    /** Asks the page to clear its list before new components arrive. */
    protected fun notifyRefresh() {
        (refreshLiveData as SingleLiveEvent<Unit>).value = Unit
    }

    fun postPageLoadRequest(pageLoadRequest: PageLoadRequest) {
        pageLoadRequests.value = pageLoadRequest
    }

    /**
     * Fetches the collection of the component that waits for [collectionId] and shows its items.
     */
    fun loadCollection(collectionId: String) {
        components.filter { it.collectionId == collectionId && it.refreshPending }.forEach { component ->
            component.refreshPending = false
            fetchCollection(component, BaseComponentTemplate.RefreshType.REFRESH, emptyMap()) { collection ->
                component.pagination = collection.pagination
                component.addCollectionItems(collection.items, true)
                publishComponents(components)
            }
        }
    }

    /**
     * The next page of a component's collection is appended to its items; a first-page request
     * loads the collection again.
     */
    fun requestPagination(lunaComponent: BaseComponentTemplate, paginationRequestType: PaginationState.RequestType) {
        val pagination = lunaComponent.pagination
        when (paginationRequestType) {
            PaginationState.RequestType.NEXT -> {
                if (!pagination.hasNextPage) return
                // The next page is asked for with the filters of the page's request (e.g. a search
                // page's query), in the size of the pages already shown.
                val filters = lastRequest?.parameters.orEmpty() + mapOf(PAGE_NUMBER to pagination.nextPage.toString()) +
                    (if (pagination.itemsPerPage > 0) mapOf(PAGE_SIZE to pagination.itemsPerPage.toString()) else emptyMap())
                fetchCollection(lunaComponent, BaseComponentTemplate.RefreshType.PAGINATION, filters) { collection ->
                    lunaComponent.pagination = collection.pagination
                    lunaComponent.addCollectionItems(collection.items, false)
                    publishComponents(components)
                }
            }
            PaginationState.RequestType.FIRST -> {
                val filters = mapOf(PAGE_NUMBER to "1")
                fetchCollection(lunaComponent, BaseComponentTemplate.RefreshType.REFRESH, filters) { collection ->
                    lunaComponent.pagination = collection.pagination
                    lunaComponent.addCollectionItems(collection.items, true)
                    publishComponents(components)
                }
            }
        }
    }

    private fun fetchCollection(
        component: BaseComponentTemplate,
        refreshType: BaseComponentTemplate.RefreshType,
        filters: Map<String, String>,
        onLoaded: (Collection) -> Unit
    ) {
        component.fetchCollection(
            BaseComponentTemplate.RequestDataParams(refreshType, filters),
            getCollectionUseCase,
            pageBuilder,
            SingleTransformer { it },
            onLoaded
        )
    }

    /**
     * A click (or selection) of [item] in a row of [componentRenderer].
     */
    fun onComponentRendered(componentRenderer: ComponentRenderer, item: Any) {
        onCollectionItemClick(componentRenderer.template, item, componentRenderer)
    }

    /**
     * An item of a component opens its page; items without one do nothing.
     */
    open fun onCollectionItemClick(lunaComponent: BaseComponentTemplate, item: Any, renderer: ComponentRenderer) {
        if (item is CollectionFilter) {
            // A picked filter value (a season, a channel) is kept in the component's filter keys;
            // its collection is loaded again with them.
            fetchCollection(lunaComponent, BaseComponentTemplate.RefreshType.FILTER, emptyMap()) { collection ->
                lunaComponent.pagination = collection.pagination
                lunaComponent.addCollectionItems(collection.items, true)
                publishComponents(components)
            }
            return
        }
        (item as? CollectionContentItem)?.let { requestFor(it) }?.let { postPageLoadRequest(it) }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        components.forEach { it.cancelRefreshJob() }
    }

    // endregion

    /**
     * Whether the page's list holds the focus.
     */
    /** Picks, on a TV, the component that takes the focus first. */
    fun getComponentSelector(): ComponentSelector = componentSelector

    /** The template id of the component chosen to take the focus first. */
    class ComponentSelector {
        var selectedTemplateId: String? = null
            private set

        fun select(templateId: String) {
            selectedTemplateId = templateId
        }
    }

    class FocusManager {
        private var recycler: androidx.recyclerview.widget.RecyclerView? = null

        fun bind(recyclerView: androidx.recyclerview.widget.RecyclerView, lifecycleOwner: androidx.lifecycle.LifecycleOwner) {
            recycler = recyclerView
        }

        fun hasFocus(): Boolean = recycler?.hasFocus() == true

        fun isActive(): Boolean = recycler != null
    }

    /**
     * What the tabs of a tabbed page need: the tab state, the renderers shown and the building of
     * a tab's components.
     */
    inner class Helpers {
        val tabsHelper = TabsHelper()
        val rendererRegistry = RendererRegistry()
        val componentMapper = ComponentMapper()
    }

    /**
     * The tabs of a tabbed page: which is current and selected, and the components of the current
     * tab, which follow the tab bar component.
     */
    class TabsHelper {
        private var currentTab = 0
        private var selectedTab = 0
        private var tabComponents: List<BaseComponentTemplate> = emptyList()

        fun getCurrentTab(): Int = currentTab

        fun setCurrentTab(tab: Int) {
            currentTab = tab
        }

        fun getSelectedTab(): Int = selectedTab

        fun setSelectedTab(tab: Int) {
            selectedTab = tab
        }

        /** Makes [tab] current and selected; its components are to be loaded again. */
        fun switchTab(tab: Int) {
            currentTab = tab
            selectedTab = tab
            tabComponents = emptyList()
        }

        fun getTabComponents(): List<BaseComponentTemplate> = tabComponents

        fun setTabComponents(components: List<BaseComponentTemplate>) {
            tabComponents = components
        }

        /**
         * The tab bar ([components]' first, or [newComponents]' first when [replaceTabs]) followed
         * by [newComponents] of the tab.
         */
        fun buildComponents(
            components: List<BaseComponentTemplate>,
            newComponents: List<BaseComponentTemplate>,
            replaceTabs: Boolean
        ): List<BaseComponentTemplate> =
            if (replaceTabs) newComponents else components.take(1) + newComponents
    }

    /** The renderers the page shows now. */
    class RendererRegistry {
        var renderers: List<ComponentRenderer> = emptyList()
            private set

        fun update(componentRenderers: List<ComponentRenderer>) {
            renderers = componentRenderers
        }
    }

    /** Builds the components of a single collection, as one page of the given page would. */
    inner class ComponentMapper {
        fun mapCollection(collection: Collection, pageData: PageData?, pageId: String?): List<BaseComponentTemplate> {
            val page = PageData(
                id = pageId, name = pageData?.name, title = pageData?.title, alias = pageData?.alias,
                state = null, kind = pageData?.kind, aliases = null, extendedAttributes = null,
                extendedCustomAttributes = null, contentType = null, kidsVideo = false, nielsenConfiguration = null,
                collections = listOf(CollectionContainer.from(collection)), comps = emptyList()
            )
            return pageBuilder.buildPages(page, lastRequest ?: PageLoadRequest(path = pageId))
        }
    }

    companion object {
        private const val PAGE_NUMBER = "page[items.number]"
        private const val PAGE_SIZE = "page[items.size]"

        /**
         * The page an item opens: videos and channels their player page, shows their show page,
         * links and collections the page they link to. External links and items without a route
         * open nothing.
         */
        fun requestFor(item: CollectionContentItem): PageLoadRequest? {
            val route = item.path ?: item.link?.route ?: item.collection?.linkedContentRoute
            return when (item.type) {
                ContentType.Show -> (item.show?.route as? EpisodeItem.Detail)?.value ?: route
                ContentType.Link -> item.link?.takeUnless { it.isExternal }?.route
                else -> route
            }?.takeIf { it.isNotEmpty() }?.let { path ->
                PageLoadRequest(
                    path = path,
                    navigationType = if (item.type == ContentType.Show) NavigationType.SHOW else NavigationType.URL,
                    title = item.title
                )
            }
        }
    }
}
