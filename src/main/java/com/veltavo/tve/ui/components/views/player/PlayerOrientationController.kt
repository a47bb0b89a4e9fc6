/*
 * Passes the player view's orientation requests to the hosting activity, but only in fullscreen,
 * and sets the player's width to the screen's smallest width in pixels.
 */
package com.veltavo.tve.ui.components.views.player

import android.content.Context
import com.veltavo.common.findActivity
import com.veltavo.luna.presentation.VideoContainerView

class PlayerOrientationController(
    private val context: Context,
    private val playerView: VideoContainerView,
) {
    private val orientationChangeHandler: (Int, Boolean) -> Unit = { orientation, isFullscreen ->
        requestOrientation(orientation, isFullscreen)
    }

    fun attachOrientationHandler() {
        // The width is set before the handler is attached.
        updateLayoutWidth()
        playerView.setOrientationChangeHandler(orientationChangeHandler)
    }

    private fun requestOrientation(orientation: Int, isFullscreen: Boolean) {
        if (isFullscreen) {
            // Outside fullscreen the request is ignored; if no activity is found, nothing changes.
            context.findActivity()?.requestedOrientation = orientation
        }
    }

    fun updateLayoutWidth() {
        playerView.apply {
            layoutParams = layoutParams.apply {
                // For example, 360 dp at density 3.0 gives 1080 px.
                width =
                    (context.resources.configuration.smallestScreenWidthDp * context.resources.displayMetrics.density).toInt()
            }
        }
    }
}
