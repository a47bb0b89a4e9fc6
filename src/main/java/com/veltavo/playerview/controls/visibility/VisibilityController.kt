package com.veltavo.playerview.controls.visibility

import android.view.View

/**
 * Hides a set of control views and shows them again as they were.
 */
open class VisibilityController {
    private var controlViews: List<View> = emptyList()
    private val saved = mutableMapOf<View, Int>()

    fun setViews(views: List<View>) {
        controlViews = views
    }

    fun hide() {
        controlViews.forEach { view ->
            saved.getOrPut(view) { view.visibility }
            view.visibility = View.GONE
        }
    }

    /**
     * Shows each hidden view with the visibility it had before it was hidden.
     */
    open fun reset() {
        saved.forEach { (view, visibility) -> view.visibility = visibility }
        saved.clear()
    }

    open fun release() {
        reset()
        controlViews = emptyList()
    }
}
