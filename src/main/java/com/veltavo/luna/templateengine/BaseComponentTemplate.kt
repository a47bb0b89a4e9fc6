/*
 * Holds one component's items, filters, parameters and ComponentState, and runs its data requests
 * and its auto-refresh timer. fetchCollection and fetchActiveVideoForShow report the start,
 * success and failure of each request to the current dataState, fetching on the io scheduler and
 * handling results on the main thread. onDataStateChanged stores a new state, forwards it to the
 * observers and restarts the timer. The timer then emits this template on refreshEvents. Item
 * changes reassign componentItems, whose delegate calls refreshCallback only when the new list
 * differs. No timer can start until coroutineContext has been set.
 */
package com.veltavo.luna.templateengine

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.ComponentRefreshable
import com.veltavo.luna.ComponentState
import com.veltavo.luna.DataObserver
import com.veltavo.luna.data.models.Artwork
import com.veltavo.luna.data.models.CollectionRecommendations
import com.veltavo.luna.data.models.Collection
import com.veltavo.luna.data.models.ContentData
import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.data.models.Video
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.DataField
import com.veltavo.luna.data.models.PageData
import com.veltavo.luna.data.models.Pagination
import com.veltavo.luna.domain.usecases.GetCollectionUseCase
import com.veltavo.luna.domain.usecases.user.GetShowUseCase
import com.veltavo.luna.presentation.models.PageEdgeReachedEvent
import com.veltavo.luna.presentation.models.ScrollEvent
import com.veltavo.luna.templateengine.adapter.PageScrollController
import com.veltavo.luna.templateengine.pagination.PaginationState
import com.veltavo.luna.utils.ContextUtils
import com.veltavo.luna.utils.StringUtils
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * This is a base for a component template. Containing common logic that we can use for various templates.
 * It holds a simple implementation of:
 *  - Items for RecyclerView
 *  - Store ComponentState
 */
abstract class BaseComponentTemplate constructor(
    open val templateId: String,
    open val supportedComponentTypes: List<ContentType>
) : ComponentRefreshable, CollectionContainer {

    /**
     * A set, so adding an equal observer twice registers it once; each observer is called from
     * onDataStateChanged.
     */
    private val observers = mutableSetOf<DataObserver>()
    /**
     * Replaced only through onDataStateChanged; the request methods call startRequest,
     * onRequestSucceeded and onRequestFailed on whichever value is current.
     */
    var dataState: ComponentState = ComponentState.Initial
        private set

    /**
     * Built with no replay, so an emit made while nothing collects refreshEvents is lost.
     */
    private val refreshFlow = MutableSharedFlow<BaseComponentTemplate>()
    val refreshEvents: SharedFlow<BaseComponentTemplate> = refreshFlow

    abstract fun buildTemplates(): List<ComponentRenderer>

    /**
     * buildTemplates runs once, on first access; later reads reuse that list.
     */
    val templates: List<ComponentRenderer> by lazy { buildTemplates() }
    open val filterItems: MutableList<DataField> = mutableListOf()
    /**
     * Lists compare by equals, so assigning an equal list does not invoke refreshCallback. For
     * example, removing items that are not present yields an equal copy and no callback.
     */
    open var componentItems: List<CollectionContentItem> by Delegates.observable(emptyList()) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            refreshCallback?.invoke()
        }
    }

    open var componentName: String = ""
    open var rawTitle: String = ""
    open var componentKey: String = ""
    open var collectionId: String = ""
    open val filterKeys: MutableList<String> = mutableListOf()
    open var refreshKey: String = ""
    open lateinit var componentId: String

    /** The component id once set, otherwise the template id. */
    fun getComponentIdOrTemplateId(): String = if (this::componentId.isInitialized) componentId else templateId

    open var parameters: Map<String, String>? = null
        set(value) {
            field = value
            // A null map or a missing key passes an empty string to the parser; an interval of 0
            // or less means startRefreshIntervalDelay and refreshIfAutoRefresh never start a
            // timer.
            autoRefreshInterval = StringUtils.toIntOrDefault(value?.get("autoRefreshInterval") ?: "", 0)
        }
    /**
     * Counted in seconds, since it is converted with TimeUnit.SECONDS before the delay.
     */
    private var autoRefreshInterval: Int = 0
    open var adapterListener: NavigationOptions? = null
    open var pageData: PageData? = null

    /** The page this component was built for. */
    open var currentShow: PageData?
        get() = pageData
        set(value) {
            pageData = value
        }

    /// Pagination
    open lateinit var pagination: Pagination

    /// Callbacks
    open var refreshCallback: (() -> Unit)? = null
    /**
     * The subscription of the latest request; a new REFRESH or FILTER request disposes it, and so
     * does resetRefresh.
     */
    private var requestDisposable: Disposable? = null

    val isRefreshPending: Boolean get() = refreshPending

    val collectionItems: List<CollectionContentItem> get() = componentItems

    /** The component's name, items and data state, as its renderers read them. */
    val name: String get() = componentName
    val content: List<CollectionContentItem> get() = componentItems
    val state: ComponentState get() = dataState

    /**
     * The setter notifies dataState on every assignment, even when the value does not change.
     */
    var refreshPending: Boolean = false
        set(value) {
            field = value
            notifyRefreshPending()
        }

    /**
     * Rebuilt each time coroutineContext is set. Setting the context to null clears it, so later
     * timers are not launched, while a job already started keeps running in its old scope.
     */
    private var coroutineScope: CoroutineScope? = null
    var coroutineContext: CoroutineContext? = null
        set(value) {
            field = value
            coroutineScope = value?.let { CoroutineScope(it) }
        }
    private var refreshJob: Job? = null

    open val dataLoaded: Boolean = false
    open var initialized = false

    open fun isInitialized(): Boolean = initialized

    init {
        Bundle()
    }

    /**
     * Specifies the type of the current refresh request.
     */
    enum class RefreshType {
        /**
         * PAGINATION sends the filters and is dropped while another request is still active.
         * REFRESH always cancels the ongoing request. FILTER sends the filters, applies the
         * request transformer, and cancels the ongoing request unless that one is a REFRESH.
         */
        PAGINATION,
        REFRESH,
        FILTER
    }

    ///////////////////////////////////////////////////////////////////////////
    // region Data Class
    ///////////////////////////////////////////////////////////////////////////

    data class RequestDataParams(
        val refreshType: RefreshType,
        val filters: Map<String, String>
    )

    /**
     * Carries the view parent, context, lifecycle, listeners and observables that renderers need;
     * parentView and viewModelOwner return the same objects as parent and viewModelStoreOwner.
     */
    data class Arguments(
        val parent: ViewGroup,
        val context: Context,
        val lifecycleOwner: LifecycleOwner,
        val itemClickListener: ComponentRenderer.RendererClickListener,
        private val titleClickListener: ComponentRenderer.TitleClickListener,
        private val focusListener: ComponentRenderer.FocusListener,
        val pageEdgeReachedObservable: LiveData<PageEdgeReachedEvent>,
        val pageScrollObservable: LiveData<ScrollEvent>,
        val paginationRequestListener: PaginationState,
        val pageRequestListener: Navigator?,
        private val pageScrollController: PageScrollController,
        private val componentRefreshController: ComponentRenderer.ComponentRefreshController,
        private val recycledViewsPool: RecyclerView.RecycledViewPool?,
        val viewModelStoreOwner: ViewModelStoreOwner
    ) {
        val parentView: ViewGroup get() = parent

        val viewModelOwner: ViewModelStoreOwner get() = viewModelStoreOwner
    }

    ///////////////////////////////////////////////////////////////////////////
    // endregion
    ///////////////////////////////////////////////////////////////////////////

    open fun onComponentNameChanged(pageId: String?) {}

    open fun onCollectionLoaded(collection: Collection) {}

    /**
     * Checks if the ongoing request should be canceled.
     *
     * @param refreshType the ongoing refresh type
     *
     * @return true if the ongoing request should be canceled, otherwise false.
     */
    fun shouldCancelOnRefresh(refreshType: RefreshType): Boolean {
        // Compared with the refreshType of the request in flight. With a REFRESH ongoing, a new
        // FILTER gives false and leaves it running. With nothing ongoing (null), a FILTER gives
        // true. PAGINATION always gives false.
        return refreshType == RefreshType.REFRESH ||
                (refreshType == RefreshType.FILTER && this.refreshType != RefreshType.REFRESH)
    }

    fun startRefreshIntervalDelay(componentState: ComponentState, forceRefresh: Boolean = false) {
        // Cancelling the previous job keeps at most one timer. Example with an interval of 30: a
        // forced call emits at once and emits again after 30000 ms, while an unforced call emits
        // only after 30000 ms.
        if ((componentState == ComponentState.Loaded || forceRefresh) && autoRefreshInterval > 0) {
            refreshJob?.cancel()
            // If no coroutineContext has been set, the launch is skipped and refreshJob becomes
            // null.
            refreshJob = coroutineScope?.launch {
                if (forceRefresh) {
                    refreshFlow.emit(this@BaseComponentTemplate)
                }
                delay(TimeUnit.SECONDS.toMillis(autoRefreshInterval.toLong()))
                refreshFlow.emit(this@BaseComponentTemplate)
            }
        }
    }

    open fun getFilterValuesAt(index: Int): List<ContentData> {
        // An index outside filterItems yields an empty list rather than throwing.
        return filterItems.getOrNull(index)
            ?.items
            ?: emptyList()
    }

    open fun getFilterValues(filterId: String): List<ContentData> {
        // Uses the first filter whose id matches; no match gives an empty list.
        return filterItems.firstOrNull { it.id == filterId }?.items ?: emptyList()
    }

    ///////////////////////////////////////////////////////////////////////////
    // region Request Data
    ///////////////////////////////////////////////////////////////////////////

    private var refreshType: RefreshType? = null

    fun fetchActiveVideoForShow(
        getActiveVideoForShowUseCase: GetShowUseCase,
        callback: (BaseComponentTemplate) -> Unit
    ) {
        // The new request is reported to dataState before the previous request is disposed.
        dataState.startRequest(this, BaseComponentTemplate.RefreshType.REFRESH)

        requestDisposable?.dispose()
        refreshType = BaseComponentTemplate.RefreshType.REFRESH

        // The show is looked up by the first item's id, or by an empty string when there are no
        // items.
        requestDisposable = getActiveVideoForShowUseCase
            .getShow(componentItems.firstOrNull()?.id ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Clears refreshType when this request ends, even if a newer request has replaced
                // it in the meantime.
                refreshType = null
                requestDisposable?.dispose()
            }
            .map {
                Video.from(
                    it
                )
            }
            .subscribe({ activeVideo ->
                dataState.onRequestSucceeded(this@BaseComponentTemplate)
                // Active videos are updated in place and componentItems is not reassigned, so
                // refreshCallback is not invoked; the caller learns of the change through the
                // callback.
                componentItems.forEach { item ->
                    item.video?.also { videoItem -> videoItem.updateActiveVideo(activeVideo) }
                }
                callback(this@BaseComponentTemplate)
            }, { error ->
                dataState.onRequestFailed(this@BaseComponentTemplate)
                Timber.e(error, "Failed to retrieve active video for show")

                // The callback runs on failure too, so callers must check dataState to tell the
                // two outcomes apart.
                callback(this@BaseComponentTemplate)
            })
    }

    open fun onComponentEvent(recommendations: CollectionRecommendations?) {
    }

    open fun onItemAdded(cmpBrandLogoCTV: Artwork?) {
    }

    open fun onItemRemoved(cmpBrandLogoMobile: Artwork?) {
    }

    open fun shouldRefresh(): Boolean {
        // A missing key gives false; toBoolean is true only for "true", ignoring case.
        return (parameters?.get("shouldRefresh") ?: "").toBoolean()
    }

    fun notifyRefreshPending() {
        dataState.onRefreshPendingChanged(refreshPending, this)
    }

    fun refreshNow(componentState: ComponentState) {
        // Not forced, so the timer restarts only when the state is Loaded.
        startRefreshIntervalDelay(componentState)
    }

    fun requestUpdate(requestUpdateCallback: () -> Unit) {
        dataState.requestUpdate(this, requestUpdateCallback)
    }

    fun cancelRefreshJob() {
        refreshJob?.cancel()
    }

    open fun onComponentRefreshed(linkedContentRoute: String) {
    }

    open fun onCollectionChanged(description: String) {
    }

    /**
     * The order is store, notify, restart the timer. Observers therefore see the new state before
     * a Loaded state restarts the countdown.
     */
    override fun onDataStateChanged(value: ComponentState) {
        dataState = value
        observers.forEach { observer ->
            observer.onDataStateChanged(value)
        }
        refreshNow(value)
    }

    /**
     * Resets the internal refresh logic to initial values.
     */
    fun resetRefresh() {
        // Only the request and the timer are stopped; dataState and the items are left unchanged.
        requestDisposable?.dispose()
        refreshType = null
        refreshJob?.cancel()
    }

    open fun removeCollectionItems(collectionItems: List<CollectionContentItem>) {
        // The copy keeps componentItems from being mutated in place; removeAll drops every equal
        // occurrence, and reassigning fires refreshCallback only if something was removed.
        val currentItems = ArrayList(this@BaseComponentTemplate.componentItems)
        currentItems.removeAll(collectionItems)
        this@BaseComponentTemplate.componentItems = currentItems
    }

    override fun addCollectionItems(collectionItems: List<CollectionContentItem>, overrideCollection: Boolean) {
        val supportedItems = ArrayList<CollectionContentItem>()
        // Items whose type is not in supportedComponentTypes are dropped. Example: current [A],
        // added [B with an unsupported type, C] without override gives [A, C]; with override it
        // gives [C].
        collectionItems.forEach {
            if (supportedComponentTypes.contains(it.type)) {
                supportedItems.add(it)
            }
        }

        if (overrideCollection) {
            this@BaseComponentTemplate.componentItems = supportedItems
        } else {
            // Appending keeps duplicates, so adding an item already present lists it twice.
            this@BaseComponentTemplate.componentItems = this@BaseComponentTemplate.componentItems + supportedItems
        }
    }

    /**
     * Fetches collection data from the given collection id using the given filters.
     *
     * @param requestDataParams the refresh type and filters of the request
     * @param getCollectionUseCase required to fetch the collection
     * @param pageMapper maps a response collection into a page
     * @param requestTransformer applied to the request for filter refreshes
     * @param callback executed once the request is completed
     *
     * @see [BaseComponentTemplate.onCollectionLoaded]
     */
    fun fetchCollection(
        requestDataParams: RequestDataParams,
        getCollectionUseCase: GetCollectionUseCase,
        pageMapper: PageBuilder,
        requestTransformer: SingleTransformer<Collection, Collection>,
        callback: (Collection) -> Unit
    ) {
        // This runs even for a PAGINATION request that is then dropped below because another
        // request is still active.
        dataState.startRequest(this@BaseComponentTemplate, requestDataParams.refreshType)

        val requestAttributes = mutableMapOf<String, String>()
        if (shouldCancelOnRefresh(requestDataParams.refreshType)) {
            requestDisposable?.dispose()
        }

        if (requestDataParams.refreshType == RefreshType.PAGINATION) {
            // A pagination request is skipped while the previous subscription is still undisposed;
            // each request disposes its own subscription when it finishes, which lets the next
            // page through.
            requestDisposable?.takeIf { it.isDisposed.not() }?.also {
                return
            }
        }

        if (requestDataParams.refreshType == RefreshType.FILTER ||
            requestDataParams.refreshType == RefreshType.PAGINATION
        ) {
            // A REFRESH request sends no filters, only the refresh-key parameters.
            requestAttributes.putAll(requestDataParams.filters)
        }

        // componentId is lateinit, so it must be set before fetchCollection runs, or reading it
        // throws.
        val refreshKeyMap =
            if (componentId == "tabbed-content") ContextUtils.getTabbedContentKey(this) else refreshKey

        // Added after the filters, so a key present in both takes its value from the refresh key.
        requestAttributes.putAll(StringUtils.toParameterMap(refreshKeyMap))
        refreshType = requestDataParams.refreshType

        // Kept in a local so that doFinally can tell whether this request is still the current
        // one.
        var disposable: Disposable? = null
        disposable = getCollectionUseCase
            .getCollection(collectionId, requestAttributes)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
            .map { requireNotNull(pageMapper.mapCollection(it)) }
            .compose { upstream ->
                if (requestDataParams.refreshType == RefreshType.FILTER) {
                    requestTransformer.apply(upstream)
                } else {
                    upstream
                }
            }
            .doFinally {
                disposable?.dispose()
                // Only the current request clears refreshType, so a request that finishes after
                // being replaced does not wipe out the newer request's type.
                if (requestDisposable === disposable) {
                    refreshType = null
                }
            }
            .subscribe(
                { collection ->
                    onCollectionLoaded(collection)
                    callback(collection)
                    dataState.onRequestSucceeded(this@BaseComponentTemplate)
                },
                {
                    dataState.onRequestFailed(this@BaseComponentTemplate)
                    Timber.e(it, "Failed to update collection with filter")
                }
            )
        // Assigned after subscribe has returned.
        requestDisposable = disposable
    }

    fun refreshIfAutoRefresh() {
        if (autoRefreshInterval > 0) {
            // Forced, so the timer emits at once and again after the interval, whatever the
            // current state.
            startRefreshIntervalDelay(dataState, true)
        }
    }

    fun addObserver(observer: DataObserver) {
        observers.add(observer)
    }

    open fun setFilterItems(filterItems: List<DataField>) {
        this@BaseComponentTemplate.filterItems.clear()
        this@BaseComponentTemplate.filterItems.addAll(filterItems)
        // Existing filterKeys are kept only when their count matches the new filters. Example:
        // with 3 filters and 2 keys, the keys are cleared and rebuilt as 3 entries.
        if (this@BaseComponentTemplate.filterItems.size != filterKeys.size) {
            filterKeys.clear()
        }
        if (filterKeys.isEmpty()) {
            // Each key defaults to its filter's first value, or to an empty string when that
            // filter has no values.
            filterKeys.addAll(this@BaseComponentTemplate.filterItems.map { it.values.firstOrNull() ?: "" })
        }
    }

    private companion object
}
