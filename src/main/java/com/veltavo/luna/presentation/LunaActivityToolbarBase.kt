package com.veltavo.luna.presentation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.templateengine.NavigationOptions

/**
 * Base toolbar shared by the main and modal activity toolbars.
 *
 * @param context: Context
 * @param attrs: AttributeSet
 * @param defStyleAttr: int
 */
abstract class LunaActivityToolbarBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Toolbar(context, attrs, defStyleAttr), LifecycleObserver {

    /*
     * PageRecyclerView currently displaying
     */
    public var pageContent: RecyclerView? = null

    /**
     * Processes the back press event in the Toolbar implementation.
     *
     * return true if backPress is handled.
     * return false otherwise.
     */

    @Deprecated(
        message = "Create an instance of OnBackPressedCallback\n                and register it using LunaSDK.navigationFeature#setOnBackPressedCallbacks.\n                See the sample app for more details and the wiki."
    )
    /**
     * Defaults to not handled, so back presses fall through unless a subclass returns true.
     */
    public open fun handleBackPressed(): Boolean = false

    /**
     * Clears the reference to the page content currently displayed.
     */
    public open fun clearPageContent() {
        // Drops the reference so the toolbar does not keep a page's RecyclerView after that page
        // is gone.
        this.pageContent = null
    }

    /**
     * Functionality performed after every navigation event.
     *
     * @param options: The request context for the Page load.
     * @param targetPage: The URL target of the new page.
     */

    @Deprecated(message = "This method should not be used anymore as there is a new version that provides PageRecyclerView",
        replaceWith = ReplaceWith("onPageChanged(requestContext: PageLoadRequestContext?, targetPage: String, content: RecyclerView)"))
    public open fun onTargetPageChanged(options: NavigationOptions?, targetPage: String) {
    }

    /*
     * Functionality performed after every navigation event.
     */

    @Deprecated(message = "This method should not be used anymore as there is a new version that provides PageRecyclerView",
        replaceWith = ReplaceWith("onPageChanged(requestContext: PageLoadRequestContext?, targetPage: String, content: RecyclerView)"))
    public open fun onRequestContextChanged(requestContext: NavigationOptions) {
    }

    /**
     * Calls the deprecated hooks first, so subclasses that still override them keep getting
     * notified. onRequestContextChanged is skipped when options is null. pageContent is set last.
     * An override that skips super loses all three steps.
     */
    public open fun onPageChanged(
        options: NavigationOptions?,
        targetPage: String,
        content: RecyclerView?,
    ) {
        this.onTargetPageChanged(options, targetPage)
        options?.let { this.onRequestContextChanged(it) }
        this.pageContent = content
    }
}
