/*
 * Helpers for fragments: hiding the soft keyboard from a view's window, and reopening the main
 * activity on its home tab through the injected LunaSdk.
 */
package com.veltavo.tve.presentation.fragments.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.veltavo.luna.LunaSdk
import org.koin.core.KoinComponent
import org.koin.core.inject

object NavigationUtils : KoinComponent {

    private val lunaSdk: LunaSdk by inject()

    /**
     * If the system service is not an InputMethodManager, the as? cast yields null and nothing is
     * hidden.
     */
    fun hideKeyboard(view: View, activity: Activity) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Shows the home tab of the main screen; without an activity nothing happens. */
    fun navigateHome(view: View, activity: Activity?) {
        activity ?: return
        lunaSdk.startMainActivityOnTab(activity, HOME_TAB)
    }

    private const val HOME_TAB = 0
}
