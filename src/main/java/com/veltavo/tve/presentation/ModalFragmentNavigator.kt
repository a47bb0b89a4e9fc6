package com.veltavo.tve.presentation

import androidx.fragment.app.FragmentManager
import com.veltavo.luna.presentation.models.PageArguments
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import com.veltavo.luna.templateengine.PageLoadRequest

/**
 * Navigator which is responsible for showing one fragment.
 * It provides the possibility to add the fragments to backstack or not.
 *
 * fragmentManager sets the fragmentManager for transactions
 * containerId indicates whith holder is going to receive the fragments
 * addToBackStack a boolean that indicates if each fragment will be added to the backstack.
 * */
class ModalFragmentNavigator(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val addToBackStack: Boolean
) {

    /**
     * Receives a pageLoadRequest and a fragmentFactory to be transformed
     * intro a modal page and be shown in the container.
     * */
    fun showPage(
        pageLoadRequest: PageLoadRequest,
        fragmentFactory: () -> LunaPageLoaderBaseFragment
    ) {
        // The factory runs on every showPage, so each page gets a fresh fragment.
        fragmentFactory()
            .apply {
                // Arguments are set before the transaction and replace any bundle the factory
                // already set.
                arguments = PageArguments(pageLoadRequest).toBundle()
            }.also { fragment ->
                fragmentManager.beginTransaction().apply {
                    replace(containerId, fragment)
                    // The flag is fixed at construction, so every page from this navigator is
                    // handled the same way.
                    if (addToBackStack) {
                        addToBackStack(null)
                    }
                }.commit()
            }
    }
}
