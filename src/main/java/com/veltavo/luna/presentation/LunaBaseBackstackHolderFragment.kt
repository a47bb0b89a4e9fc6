package com.veltavo.luna.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltavo.luna.R
import com.veltavo.luna.presentation.navigation.BackstackNavigator
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment

/**
 * Contains all the LunaPageLoaders and serves as a common holder for
 * Fragment page flows.
 *
 */
public abstract class LunaBaseBackstackHolderFragment : LunaBaseFragment() {
    /**
     * Return the navigator to use for navigation.
     */
    public val navigator: BackstackNavigator
        get() = navigationLazy.value
    
    /**
     * Provides the initial [LunaPageLoaderBaseFragment] to be used to populate this holder with.
     */
    protected abstract fun createPageLoader(): LunaPageLoaderBaseFragment?
    
    private val navigationLazy: Lazy<BackstackNavigator> = lazy {
        // Both arguments are lambdas, so childFragmentManager and the initial page loader are read
        // only when the navigator needs them. The lazy block means the navigator is built on first
        // access.
        BackstackNavigator.create({ childFragmentManager }, { createPageLoader() })
    }

    // Hosting activity that is notified whenever the backstack changes, if it listens for it
    private val host: BackstackChangeListener?
        get() = activity as? BackstackChangeListener

    public fun canGoBack(): Boolean {
        return navigator.canGoBack()
    }

    public fun isAtRoot(): Boolean {
        return navigator.isAtRoot()
    }

    public fun popToRoot() {
        navigator.popToRoot()
    }

    public fun setBackstackEnabled(enabled: Boolean) {
        navigator.setBackstackEnabled(enabled)
    }

    public fun popFragment() {
        // The host activity is notified only after the pop completes. Activities that do not
        // implement BackstackChangeListener are skipped.
        navigator.pop { host?.onBackstackChanged() }
    }

    public fun clearBackstack() {
        navigator.clearBackstack()
    }

    /**
     * The host is notified before the caller's onComplete runs.
     */
    public fun pushFragment(args: Bundle?, addToBackstack: Boolean = true, onComplete: (() -> Unit)? = null) {
        navigator.push(args, addToBackstack) {
            host?.onBackstackChanged()
            onComplete?.invoke()
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Keeps this fragment instance, and so its navigator, across configuration changes.
        retainInstance = true
        return inflater.inflate(R.layout.fragment_backstack_holder, container, false)
    }
}
