package com.veltavo.errors

/**
 * What the error view's buttons do.
 */
interface ErrorHandler {
    fun onRetry()

    fun onBack()

    fun onCastError()
}
