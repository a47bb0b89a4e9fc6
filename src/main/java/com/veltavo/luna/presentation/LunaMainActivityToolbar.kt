package com.veltavo.luna.presentation

import android.content.Context
import android.util.AttributeSet
import com.veltavo.luna.domain.models.NavBarItem

/**
 * Toolbar for the main activity.
 *
 * @param context: Context
 * @param attrs: AttributeSet
 * @param defStyleAttr: int
 */
public open class LunaMainActivityToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LunaActivityToolbarBase(context, attrs, defStyleAttr) {

    /**
     * Function to process the "isBackPressHandled" event in Toolbar implementation
     */

    @Deprecated("\"Create an instance of OnBackPressedCallback\n                and register it using LunaSDK.navigationFeature#setOnBackPressedCallbacks.\n                See the sample app for more details and the wiki.")
    public open fun isBackPressHandled(handled: Boolean): Boolean = false

    /**
     * ONLY for Main Activity Toolbar implementation
     * Functionality performed after every NavBar navigation event.
     *
     * @param navBarItem: The new NavBar item in focus because of the navigation event.
     */
    public open fun setNavBarItem(navBarItem: NavBarItem) {
    }
}
