package com.veltavo.luna.presentation.navigation

import androidx.fragment.app.FragmentManager
import com.veltavo.luna.presentation.models.PageArguments
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import com.veltavo.luna.templateengine.PageLoadRequest

/**
 * The pages of a modal activity, in its container. When [shouldKeepInBackstack], each page after
 * the first goes on the backstack, so back returns to the page before it.
 */
class FragmentBackstack(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val shouldKeepInBackstack: Boolean
) {
    fun addPage(pageLoadRequest: PageLoadRequest, createFragment: () -> LunaPageLoaderBaseFragment) {
        val page = createFragment().apply { arguments = PageArguments(pageLoadRequest).toBundle() }
        val hasPage = fragmentManager.findFragmentById(containerId) != null
        fragmentManager.beginTransaction()
            .replace(containerId, page)
            .apply { if (shouldKeepInBackstack && hasPage) addToBackStack(pageLoadRequest.pageId) }
            .commit()
    }

    /**
     * Goes back one page, or runs [onEmpty] when there is no page to go back to.
     */
    fun navigateBack(onEmpty: () -> Unit) {
        if (fragmentManager.backStackEntryCount > 0 && !fragmentManager.isStateSaved) {
            fragmentManager.popBackStackImmediate()
        } else {
            onEmpty()
        }
    }
}
