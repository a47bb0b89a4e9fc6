package com.veltavo.luna.presentation.pagerenderer

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelStoreOwner
import com.veltavo.luna.R
import com.veltavo.luna.data.models.PageData
import com.veltavo.luna.features.BrowseFeature
import com.veltavo.luna.features.LunaFeatureHub
import com.veltavo.luna.presentation.LunaBaseFragment
import com.veltavo.luna.presentation.models.PageArguments
import com.veltavo.luna.presentation.models.PageLoadState
import com.veltavo.luna.presentation.viewmodel.ComponentPageViewModel
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.LunaPageView
import com.veltavo.luna.templateengine.PageAbstractFactory
import com.veltavo.luna.templateengine.PageEvent
import com.veltavo.luna.templateengine.PageLoadRequest
import androidx.lifecycle.asLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Shows one page: it fetches the page of the request in its arguments, builds the page's view with
 * the page factory of the page's component (plain pages with "page") in [R.id.pageContent], and
 * opens the pages its items ask for.
 */
abstract class LunaPageLoaderBaseFragment : LunaBaseFragment(), ViewModelStoreLifecycleOwnerProvider {

    /** The container the page pulls to refresh in. */
    abstract val swipeRefreshLayout: ViewGroup

    private val pageAbstractFactory: PageAbstractFactory by inject()
    private val featureHub: LunaFeatureHub by inject()
    private val browseFeature: BrowseFeature by inject()
    private val viewDisposables = CompositeDisposable()

    private var pageView: LunaPageView? = null
    private var pageViewComponent: String? = null
    private var request: PageLoadRequest? = null

    fun getPageViewModel(): ComponentPageViewModel = getViewModel(ComponentPageViewModel::class)

    fun getPageView(): LunaPageView? = pageView

    override fun getLifecycleOwner(): LifecycleOwner = viewLifecycleOwner

    override fun getViewModelStoreOwner(): ViewModelStoreOwner = this

    /** The load state of the page's components. */
    fun pageLoadState(): LiveData<PageLoadState> = getPageViewModel().stateFlow.asLiveData()

    /** The page's components, once built. */
    fun pageComponents(): LiveData<List<BaseComponentTemplate>> = getPageViewModel().getComponentsStream().asLiveData()

    /** The request of the page shown. */
    fun getPageLoadRequest(): PageLoadRequest? = request ?: PageArguments.requestOf(arguments)

    /**
     * Shows [pageLoadRequest] instead of the current page; [refresh] fetches it even when it is the
     * page shown.
     */
    fun loadPage(pageLoadRequest: PageLoadRequest, refresh: Boolean) {
        if (!refresh && pageLoadRequest == request) return
        request = pageLoadRequest
        getPageViewModel().fetchPage(pageLoadRequest, isRefresh = pageView != null)
    }

    open fun onBackPressed() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getPageViewModel().pageData().observe(viewLifecycleOwner) { page -> showPage(page) }
        val pageRequest = getPageLoadRequest() ?: return
        if (getPageViewModel().pageData().value == null) {
            loadPage(pageRequest, refresh = true)
        } else {
            request = pageRequest
        }
    }

    /**
     * Builds the page view for [page], or reuses the one shown when the page's component is the
     * same, and loads the page into it.
     */
    private fun showPage(page: PageData) {
        val pageRequest = request ?: return
        val component = page.component?.type?.takeIf { pageAbstractFactory.findFactory(it) != null } ?: DEFAULT_PAGE
        val container = requireView().findViewById<ViewGroup>(R.id.pageContent)
        val currentView = pageView
        val view = if (currentView != null && pageViewComponent == component) {
            currentView
        } else {
            viewDisposables.clear()
            container.removeAllViews()
            val factory = pageAbstractFactory.findFactory(component) ?: return
            factory.createPage(container, this, component, null).also { newView ->
                pageView = newView
                pageViewComponent = component
                newView.getPageLoadEvents().subscribe { event -> onPageEvent(event) }.addTo(viewDisposables)
            }
        }
        view.requestPageLoad(pageRequest, page, currentView != null)
        browseFeature.onPageLoaded(pageRequest.pageId.orEmpty())
    }

    private fun onPageEvent(event: PageEvent) {
        if (event is PageEvent.Load) {
            featureHub.navigate(event.request)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        viewDisposables.clear()
        pageView = null
        pageViewComponent = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewDisposables.dispose()
    }

    companion object {
        const val DEFAULT_PAGE = "page"
    }
}
