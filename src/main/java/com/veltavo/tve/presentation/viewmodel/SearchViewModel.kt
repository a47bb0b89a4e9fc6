/*
 * Drives a search screen by fetching a search configuration that yields a landing page request and
 * a results page request, then mapping each typed query onto one of them for the page layer to
 * load. Queries pass through a one-shot LiveData that searchPageRequest maps with
 * applyQueryFilter, so loadSearchTarget must succeed before any query is mapped. When the page
 * reports its state, errors raise pageLoadFailed and loaded components are filtered to decide
 * whether to show empty-state text. Result components are also reported to analytics.
 * spinnerPending ties each query emission to the next page load, so the loading view is shown once
 * per query.
 */
package com.veltavo.tve.presentation.viewmodel

import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.presentation.models.PageLoadState
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.tve.domain.usecases.SearchTarget
import com.veltavo.tve.domain.usecases.SearchUseCase
import com.veltavo.tve.ui.components.utils.NavigationTracker
import com.veltavo.tve.ui.components.utils.SearchAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SearchViewModel (
    private val searchTargetLinkUseCase: SearchUseCase,
    private val searchEventInteractor: SearchAnalytics
) : ViewModel() {

    private val queryInput = SingleLiveEvent<String>()
    private val disposables = CompositeDisposable()
    private val _pageResultsReady = SingleLiveEvent<Unit>()
    private val _emptyStateText = MutableLiveData<String>()
    private val _searchLoading = MutableLiveData<Boolean>()
    private val _pageLoadFailed = SingleLiveEvent<Unit>()
    private val _loadingVisible = MutableLiveData<Boolean>()
    // set when a query is emitted; consumed once the resulting page has loaded
    private var spinnerPending = false

    var searchFocused: Boolean = false
    /**
     * Transformations.map runs only while searchPageRequest has an active observer; each posted
     * query becomes one request.
     */
    val searchPageRequest: LiveData<PageLoadRequest> = Transformations.map(queryInput) { query -> applyQueryFilter(query) }
    val hasQuery = MutableLiveData<Boolean>()

    val pageResultsReady: LiveData<Unit>
        get() = _pageResultsReady
    val emptyStateText: LiveData<String>
        get() = _emptyStateText
    val searchLoading: LiveData<Boolean>
        get() = _searchLoading
    val pageLoadFailed: LiveData<Unit>
        get() = _pageLoadFailed
    val loadingVisible: LiveData<Boolean>
        get() = _loadingVisible

    lateinit var pageLandingRequest: PageLoadRequest
        private set
    private lateinit var pageResultRequest: PageLoadRequest

    /**
     * Set by onComponentsLoaded and filtered in handlePageLoaded, so components must arrive before
     * the Loaded state for the empty check to see them.
     */
    var pageComponents = listOf<BaseComponentTemplate>()

    var fallbackComponents = listOf<BaseComponentTemplate>()

    companion object {
        // Titles of sections that do not count as search content when deciding whether a page has
        // anything to show.
        val EXCLUDED_SECTION_TITLES = listOf("Popular Shows", "Trending Searches")
    }

    fun onQueryChanged(query: String) {
        // Raised on every query change; only handlePageLoaded lowers it, and only when no usable
        // section remains.
        _searchLoading.postValue(true)
        hasQuery.postValue(query.isNotEmpty())
        if (query.isEmpty() || query.length >= 1) {
            queryInput.postValue(query)
            spinnerPending = true
        }
    }

    fun loadSearchTarget() {
        // Clearing first cancels any earlier config fetch, so only the latest call's callbacks
        // fire.
        disposables.clear()
        searchTargetLinkUseCase.getSearchConfig()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                onSearchTargetLoaded(),
                onSearchTargetError()
            ).addTo(disposables)
    }

    @VisibleForTesting
    fun onSearchTargetLoaded() = {
        searchTarget: SearchTarget ->
        pageLandingRequest = PageLoadRequest(alias = searchTarget.landingPath)
        pageResultRequest = PageLoadRequest(alias = searchTarget.resultPath)
        _pageResultsReady.call()
    }

    @VisibleForTesting
    fun onSearchTargetError() = { _: Throwable ->
        _pageLoadFailed.call()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    // empty query triggers fallback page, all others set query param of the results page
    @VisibleForTesting
    fun applyQueryFilter(it: String): PageLoadRequest {
        lateinit var request: PageLoadRequest;
        if (it.length >= 1) {
            // apply mutates and returns the stored request, so every non-empty query yields the
            // same object with its query parameter overwritten; typing "ne" then "new" leaves it
            // at "new".
            request = pageResultRequest.apply {
                parameters["contentFilter[query]"] = it
            }
        } else {
            // An empty query loads the landing page with the query parameter set to an empty
            // string.
            request = pageLandingRequest.apply {
                parameters["contentFilter[query]"] = ""
            }
        }
        return request
    }

    @VisibleForTesting
    fun computeClearVisibility(focus: Boolean, searchText: String) = if (focus && searchText.length < 1) {
        View.GONE
    } else {
        View.VISIBLE
    }

    @VisibleForTesting
    fun toHiddenVisibility(focus: Boolean) = if (focus) {
        View.GONE
    } else {
        View.VISIBLE
    }

    @VisibleForTesting
    fun onPageLoadStateChanged(pageLoadState: PageLoadState) {
        if (pageLoadState is PageLoadState.Loading) {
            Timber.i("Page loading")
        } else if (pageLoadState is PageLoadState.Error) {
            Timber.i("Page load failed")
            _pageLoadFailed.call()
        } else if (pageLoadState is PageLoadState.Loaded) {
            handlePageLoaded()
        }
    }

    @VisibleForTesting
    fun onComponentsLoaded(lunaComponents: List<BaseComponentTemplate>) {
        pageComponents = lunaComponents
        // to avoid tracking fallback content, which happens when SearchViewModel has no query text
        lunaComponents.takeIf { (queryInput.value?.length ?: 0) >= 1 && it.size > 1 }
            ?.let { components ->
                var items = components[1]
                var collections = mutableListOf<CollectionContentItem>()
                components.forEach { component -> collections.addAll(component.collectionItems) }
                queryInput.value?.let {
                    //for analytics tracking
                    NavigationTracker.setBrand(it)
                    // The page index sent is currentPage of components[1] minus one, so page 1 is
                    // tracked as 0. The item list is every component's collection items, flattened
                    // in component order.
                    searchEventInteractor.trackSearch(
                        it,
                        collections,
                        items.pagination.currentPage - 1
                    )
                }
            }
    }

    @VisibleForTesting
    fun handlePageLoaded() {
        // Only the first Loaded state after a query shows the loading view; later loads leave it
        // unchanged until onQueryChanged sets the flag again.
        if (spinnerPending) {
            _loadingVisible.postValue(true)
            spinnerPending = false
        }

        // A section counts only if its title is not excluded and it holds items; a page with just
        // "Popular Shows" and one empty section counts as empty.
        val components = pageComponents.filter { component ->
            component.rawTitle !in EXCLUDED_SECTION_TITLES && component.collectionItems.isNotEmpty()
        }

        if (components.isEmpty()) {
            _searchLoading.postValue(false)
            // Falls back to an empty string when no query has been posted yet.
            _emptyStateText.postValue(queryInput.value ?: "")
        }
    }
}
