/*
 * Forwards each layout change to a callback, passing this listener instead of the view or its
 * bounds. The callback can then remove the listener from the view.
 */
package com.veltavo.tve.presentation.utils

import android.view.View

class LayoutChangeListenerWrapper(private val onLayoutChange: (View.OnLayoutChangeListener) -> Unit) :
    View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        onLayoutChange.invoke(this)
    }
}
