package com.veltavo.overlay

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

/**
 * Keeps the views laid over the player, such as the loading spinner, in the player's container.
 */
class OverlayViewCoordinator {
    private var container: ViewGroup? = null
    private var spinner: View? = null

    fun attach(container: ViewGroup) {
        this.container = container
        spinner = ProgressBar(container.context).apply { visibility = View.GONE }
        container.addView(spinner, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun spinnerView(): View? = spinner

    /**
     * Hides every overlay view again.
     */
    fun reset() {
        spinner?.visibility = View.GONE
    }

    fun release() {
        spinner?.let { container?.removeView(it) }
        spinner = null
        container = null
    }
}
