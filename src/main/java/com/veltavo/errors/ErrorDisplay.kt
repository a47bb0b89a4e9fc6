package com.veltavo.errors

/**
 * A view that tells the viewer about a playback error.
 */
interface ErrorDisplay {
    fun showError(messageResId: Int, isButtonVisible: Boolean, errorCode: String, showCastErrorButton: Boolean)
}
