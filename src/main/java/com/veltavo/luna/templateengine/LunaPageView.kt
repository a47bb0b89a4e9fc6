/*
 * Drives a component page: a RecyclerView shows the renderer list that a ComponentPageViewModel
 * publishes. setup() must run first. findViews() installs the adapter, layout manager, scroll
 * controller and sticky header helper, and bindObservers() then subscribes to the view model. Each
 * new list passes through onComponentsChanged into the adapter, the item decoration and the sticky
 * headers. View model state, errors and load requests are re-emitted as PageEvent values on one
 * subject. The callback objects handed to the adapter and the sticky header route clicks,
 * pagination, page loads and collection ids back to the view model.
 */
package com.veltavo.luna.templateengine

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.R
import com.veltavo.luna.data.models.PageData
import com.veltavo.luna.di.KoinComponentHost
import com.veltavo.luna.presentation.decorator.RendererItemDecoration
import com.veltavo.luna.presentation.models.ScrollEvent
import com.veltavo.luna.presentation.models.ScrollStatus
import com.veltavo.luna.presentation.models.events.PageEventState
import com.veltavo.luna.presentation.stickyheader.StickyHeaderHelper
import com.veltavo.luna.presentation.stickyheader.createHeaders
import com.veltavo.luna.presentation.viewmodel.ComponentPageViewModel
import com.veltavo.luna.templateengine.adapter.PageComponentAdapter
import com.veltavo.luna.templateengine.adapter.PageEndListener
import com.veltavo.luna.templateengine.animation.ComponentItemAnimator
import com.veltavo.luna.templateengine.animation.LunaPageViewItemAnimationManager
import com.veltavo.luna.templateengine.layoutManager.LayoutManagerFactory
import com.veltavo.luna.templateengine.layoutManager.LunaPageRecyclerLayoutManager
import com.veltavo.luna.templateengine.pagination.PaginationState
import com.veltavo.luna.templateengine.scroll.ScrollController
import com.veltavo.luna.utils.doAfterLayout
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import org.koin.core.inject

/**
 * Subclasses supply the view model. When layoutManagerFactory is null, a default
 * LunaPageRecyclerLayoutManager is built instead.
 */
abstract class LunaPageView(
    private val viewContainer: ViewGroup,
    private val lifecycleOwner: LifecycleOwner,
    layoutManagerFactory: LayoutManagerFactory?,
    private val viewModelStoreOwner: ViewModelStoreOwner,
) : KoinComponentHost {

    abstract val viewModel: ComponentPageViewModel
    /**
     * Assigned only in initStickyHeader, which findViews calls. renderCallback and
     * onComponentsChanged use it, so they must not run before setup().
     */
    lateinit var stickyHeaderHelper: StickyHeaderHelper

    /** The recycler view for all components. */
    lateinit var pageRecycler: RecyclerView

    /** The page's root [FrameLayout]. */
    lateinit var pageLayout: FrameLayout

    val scrollController: ScrollController by inject()
    /**
     * A PublishSubject does not replay, so a subscriber from getPageLoadEvents receives only
     * events emitted after it subscribes.
     */
    private val pageLoadEventSubject: PublishSubject<PageEvent> = PublishSubject.create()

    /**
     * Holds the list after createHeaders has run, so it can be longer than the list the view model
     * emitted.
     */
    lateinit var componentRenderersList: List<ComponentRenderer>

    private val spanCount = 1 // currently unused
    /**
     * Built once during construction with the arguments (1, 1). findViews installs it only when
     * the recycler has no layout manager yet.
     */
    private val layoutManager: LunaPageRecyclerLayoutManager = layoutManagerFactory?.create(
        1,
        1,
    ) ?: LunaPageRecyclerLayoutManager(
        1,
        1,
    )

    private val refreshSignal: MutableLiveData<Unit> = MutableLiveData()
    private val pageEventsLiveData = MutableLiveData<PageEventState>()

    /**
     * Runs for each onClickEvent from the adapter or the sticky header. The steps run in order:
     * scroll optimization flag, view model, item animation, sticky header, then page-end handling
     * only when isLast is true.
     */
    private val renderCallback = object : ComponentRenderer.ViewClickCallback {
        override fun onClickEvent(
            componentRenderer: ComponentRenderer,
            item: Any,
            position: Int?,
            isLast: Boolean,
        ) {
            // Scrolling optimization is turned off for tabbed-page components
            layoutManager.optimizeForScrollingIfNeeded = componentRenderer.templateId != "tabbed-page"
            viewModel.onComponentRendered(componentRenderer, item)
            itemAnimationManager.animate(pageRecycler, componentRenderer, position, item)
            stickyHeaderHelper.onComponentRendered(componentRenderer, position)
            if (isLast) {
                // Disable scroll listener while Page End Logic is being executed
                scrollController.setEnabled(false)
                pageEndListener.onPageEnd()
                scrollController.setEnabled(true)
            }
        }
    }

    private val viewCallback = object : ComponentRenderer.ViewRenderCallback {}

    private val loadCallback = object : ComponentRenderer.DataLoadCallback {}

    /**
     * The same instance goes to the adapter, the sticky header arguments and renderCallback, so
     * each page end from any of them ends in this check.
     */
    private val pageEndListener: PageEndListener = object : PageEndListener {
        override fun onPageEnd() {
            // Scroll to top unless a scroll is in progress
            if (!scrollController.isScrolling) {
                scrollToTop()
            }
        }
    }

    private val componentCallback = object : ComponentRenderer.ComponentCallback {}

    private val paginationListener = object : PaginationState {
        override fun onPaginationRequest(
            lunaComponent: BaseComponentTemplate,
            paginationRequestType: PaginationState.RequestType,
        ) {
            // Forwards the component and the request type unchanged; the view model decides what
            // to load.
            viewModel.requestPagination(lunaComponent, paginationRequestType)
        }
    }

    private val pageLoadListener = object : Navigator {
        override fun onPageLoadRequest(loadRequest: PageLoadRequest?) {
            // A null request means reload the current page, and a non-null one is posted as a new
            // page load.
            if (loadRequest == null) {
                viewModel.refreshPage()
            } else {
                viewModel.postPageLoadRequest(loadRequest)
            }
        }
    }

    private val itemAnimationManager = LunaPageViewItemAnimationManager()
    private val collectionListener = object : CollectionListener {
        override fun onCollectionId(collectionId: String) {
            viewModel.loadCollection(collectionId)
        }
    }

    /**
     * Built while the object is constructed, and it reads scrollController's streams at that
     * moment. Stable ids require each item to report a fixed id.
     */
    private val adapter: PageComponentAdapter = PageComponentAdapter(
        viewContainer.context,
        lifecycleOwner,
        renderCallback,
        loadCallback,
        viewCallback,
        scrollController.pageEdgeReached,
        scrollController.scrollEvents,
        paginationListener,
        pageLoadListener = pageLoadListener,
        pageEndListener = pageEndListener,
        componentCallback = componentCallback,
        viewModelStoreOwner = viewModelStoreOwner,
        collectionListener = collectionListener,
    ).apply {
        setHasStableIds(true)
    }

    fun initStickyHeader() {
        // Reuses the same callback objects as the adapter, so header clicks behave like list
        // clicks, but it passes scrollStatus where the adapter gets pageEdgeReached.
        stickyHeaderHelper = StickyHeaderHelper(
            pageRecycler,
            BaseComponentTemplate.Arguments(
                pageLayout,
                viewContainer.context,
                lifecycleOwner,
                renderCallback,
                loadCallback,
                viewCallback,
                scrollController.scrollStatus,
                scrollController.scrollEvents,
                paginationListener,
                pageLoadListener,
                pageEndListener,
                componentCallback,
                null,
                viewModelStoreOwner,
            ),
        )
    }

    private fun onComponentsChanged(list: List<ComponentRenderer>) {
        // The raw list is still used below for the component counts and for updateHeaders, next to
        // the list that includes headers.
        componentRenderersList = createHeaders(list)

        adapter.setItems(componentRenderersList)

        // Signal a refresh once the RecyclerView has laid out the new items.
        pageRecycler.doAfterLayout {
            refreshSignal.postValue(Unit)
        }

        // Walks backwards so that removing an index does not shift decorations not yet visited.
        // For example, [A, R, R] removes index 2, then index 1, and keeps A, leaving one
        // RendererItemDecoration for the new list.
        for (i in pageRecycler.itemDecorationCount - 1 downTo 0) {
            if (pageRecycler.getItemDecorationAt(i) is RendererItemDecoration) {
                pageRecycler.removeItemDecorationAt(i)
            }
        }
        pageRecycler.addItemDecoration(
            RendererItemDecoration(componentRenderersList),
        )
        // Counts come from the raw list. For example, 5 renderers of which 2 have templates give
        // nonTemplated 3 and templated 2.
        pageLoadEventSubject.onNext(
            PageEvent.Counts(
                nonTemplatedComponentCount = list.count { it.templates.isEmpty() },
                templatedComponentCount = list.count { it.templates.isNotEmpty() },
            ),
        )
        stickyHeaderHelper.updateHeaders(list, componentRenderersList)
        // Turns the optimization back on for each new list, because renderCallback switches it off
        // after a click on a tabbed-page component.
        layoutManager.optimizeForScrollingIfNeeded = true
    }

    fun bindObservers() {
        // Reads the abstract property once, so every subscription below uses the same instance.
        val viewModel = this.viewModel
        viewModel.componentsLiveData.observe(lifecycleOwner) { list ->
            onComponentsChanged(list)
        }

        // A refresh that arrives while the list is scrolling or animating is dropped, not
        // postponed. A null layoutAnimation counts as settled.
        viewModel.refreshLiveData.observe(lifecycleOwner) { _ ->
            // Only clear the adapter once the recycler has settled.
            val isAnimating = pageRecycler.isAnimating ||
                pageRecycler.isComputingLayout ||
                pageRecycler.layoutAnimation?.isDone == false

            if (!scrollController.isScrolling && !isAnimating) {
                adapter.clear()
            }
        }

        // launchWhenStarted suspends collection while the owner is below STARTED, so states
        // emitted then wait until it starts again.
        lifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.stateFlow.collect { pageState ->
                pageLoadEventSubject.onNext(PageEvent.State(pageState))
            }
        }

        lifecycleOwner.lifecycleScope.launchWhenStarted {
            // Only Error and Loaded events are handled. An Error without a throwable is given a
            // generic RuntimeException, and all other event types are ignored.
            viewModel.events.collect { event ->
                if (event is PageEventState.Error) {
                    pageLoadEventSubject.onNext(
                        PageEvent.Error(
                            exception = event.throwable ?: RuntimeException("Failed to load page"),
                        ),
                    )
                } else if (event is PageEventState.Loaded) {
                    pageEventsLiveData.postValue(event)
                }
            }
        }

        // Removes this owner's earlier observer so that calling bindObservers again does not emit
        // each Load event twice.
        viewModel.pageLoadRequests.removeObservers(lifecycleOwner)

        viewModel.pageLoadRequests.observeEvent(lifecycleOwner) {
            pageLoadEventSubject.onNext(PageEvent.Load(it))
        }

        viewModel.focusManager.bind(
            pageRecycler,
            lifecycleOwner,
        )
    }

    fun findViews() {
        pageLayout = viewContainer.findViewById(R.id.pageLayout)
        pageRecycler = viewContainer.findViewById(R.id.pageRecycler)
        pageRecycler.adapter = adapter
        // A layout manager already set on the recycler, together with its item animator, is kept
        // instead of the defaults.
        if (pageRecycler.layoutManager == null) {
            pageRecycler.layoutManager = layoutManager
            // Default item animator with change animations turned off
            val newItemAnimator = ComponentItemAnimator(pageRecycler).apply {
                supportsChangeAnimations = false
            }
            pageRecycler.itemAnimator = newItemAnimator
        }

        initStickyHeader()
        // Resets the controller's position before attaching it, so a reused view starts from the
        // top.
        scrollController.setScrollPosition(0)
        scrollController.attach(pageRecycler)
        // Every scroll event recomputes whether the container is enabled.
        scrollController.scrollEvents.observe(lifecycleOwner) { e ->
            onPageScrolled(e)
        }
    }

    private fun onPageScrolled(scrollEvent: ScrollEvent) = updateRefreshEnabled()

    fun updateRefreshEnabled() {
        // With no laid-out child there is nothing to measure, so the enabled state is left as it
        // was.
        if (pageRecycler.getChildAt(0) != null) {
            // Enable the container only when the list is scrolled to the top
            val enabled = !pageRecycler.canScrollVertically(-1)
            viewContainer.isEnabled = enabled
        }
    }

    /** Pull to refresh is on while the page is at its top, as [updateRefreshEnabled] last set it. */
    fun isPullToRefreshEnabled(): Boolean = viewContainer.isEnabled

    /** Reloads all the components. */
    fun reload() {
        viewModel.reloadComponents()
    }

    fun getComponentsFlow(): Flow<List<BaseComponentTemplate>> =
        viewModel.getComponentsStream()

    fun getPageLoadEvents(): Observable<PageEvent> = pageLoadEventSubject

    fun getRefreshSignal(): LiveData<Unit> = refreshSignal

    fun getPageEvents(): LiveData<PageEventState> = pageEventsLiveData

    fun setup() {
        // Order matters: bindObservers uses pageRecycler and stickyHeaderHelper, which findViews
        // assigns.
        findViews()
        bindObservers()
    }

    /**
     * False whenever scrollStatus holds any kind other than Idle or has no value yet.
     */
    fun isInitialState() = scrollController.scrollStatus.value == ScrollStatus.Kind.Idle

    open fun requestPageLoad(
        pageLoadRequest: PageLoadRequest,
        pageData: PageData? = null,
        placeholderData: Boolean = false,
    ) {
        // By default no preloaded PageData is passed and placeholderData is false.
        viewModel.loadPage(pageLoadRequest, pageData, placeholderData)
    }

    /**
     * Resets the controller, the recycler and the sticky headers together so that their positions
     * agree. pageEndListener calls it only when no scroll is in progress.
     */
    open fun scrollToTop() {
        scrollController.setScrollPosition(0)
        pageRecycler.scrollToPosition(0)
        stickyHeaderHelper.reset()
    }
}
