package com.veltavo.tve.presentation.factories.tabbed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.veltavo.luna.data.models.PageData
import com.veltavo.luna.presentation.pagerenderer.ViewModelStoreLifecycleOwnerProvider
import com.veltavo.luna.presentation.viewmodel.ProgrammaticTabsViewModel
import com.veltavo.luna.templateengine.LunaPageView
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.templateengine.layoutManager.LayoutManager
import com.veltavo.tve.presentation.utils.UiUtils
import com.welrevel.watcher.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A holder class that manages the lifecycle and interactions of a tabbed page within the application.
 * This class extends LunaPageView, utilizing a ProgrammaticTabsViewModel to control page behaviors and data binding.
 *
 * @property provider The provider of the lifecycle owner and the view model store owner.
 * @property viewContainer The container view where the tabbed page UI elements are hosted.
 * @property factory The factory that created this page and switches its loading state.
 * @param lifecycleOwner The lifecycle owner that manages the UI's lifecycle events.
 * @param layoutManager The manager for handling layout operations and configurations within the page.
 * @param viewModelStoreOwner The owner of the page's ViewModels.
 */
class TabbedPageHolder(
    private val provider: ViewModelStoreLifecycleOwnerProvider,
    private val viewContainer: ViewGroup,
    private val factory: TabbedPageFactory,
    lifecycleOwner: LifecycleOwner,
    layoutManager: LayoutManager?,
    viewModelStoreOwner: ViewModelStoreOwner
) : LunaPageView(viewContainer, lifecycleOwner, layoutManager, viewModelStoreOwner) {

    /**
     * The ViewModel store owner must also be a LifecycleOwner, or this cast throws a
     * ClassCastException. The ViewModel is resolved through Koin on first access.
     */
    override val viewModel: ProgrammaticTabsViewModel by
        (provider.getViewModelStoreOwner() as androidx.lifecycle.ViewModelStoreOwner).viewModel()

    // The lifecycle owner the refresh signal observer is registered with, if any.
    private var refreshSignalOwner: LifecycleOwner? = null

    // This is the layout for the tabbed page, in which there is a PageRecycler and a ProgressBar
    init {
        // INITIALIZE TABBED PAGE LAYOUT
        LayoutInflater.from(viewContainer.context).inflate(
            R.layout.luna_tabbed_page, viewContainer, true
        )

        // The layout is attached straight to viewContainer, which is what lets the factory's
        // setLoadingState find pageRecycler and progressBar there.
        val context = viewContainer.context
        if (UiUtils.isTelevision(context)) {
            // Reading viewModel here resolves it during construction. This works because provider
            // is a constructor property and is already set.
            viewModel.getComponentSelector().select("content-grid")
        }
    }

    override fun requestPageLoad(
        pageLoadRequest: PageLoadRequest,
        pageData: PageData?,
        storeRefreshPageData: Boolean
    ){
        val context = viewContainer.context
        // Only non-TV devices get the progress bar here. On TV the content area is never switched
        // to loading by this method.
        if(!UiUtils.isTelevision(context)) {
            if (storeRefreshPageData) {
                // One observer is registered per lifecycle owner. It shows the content again when
                // refreshSignal emits.
                val owner = provider.getLifecycleOwner()
                if (refreshSignalOwner !== owner) {
                    refreshSignalOwner = owner
                    getRefreshSignal().observe(owner) {
                        showContent()
                    }
                }
                setLoadingState(true)
            }
        }
        // The observer and the loading state are set up before the load starts. The base load
        // always runs, whatever the device.
        super.requestPageLoad(pageLoadRequest, pageData, storeRefreshPageData)
    }

    // CALL TO SET LAYOUT TO "LOADING STATE" (AS DEFINED IN TabbedPageFactory FUNCTION)
    private fun setLoadingState(loadingState: Boolean) = factory.setLoadingState(viewContainer, loadingState)

    // CALL TO SET LAYOUT TO "DEFAULT STATE" (AS DEFINED IN TabbedPageFactory FUNCTION)
    private fun showContent() = factory.setLoadingState(viewContainer, false)
}
