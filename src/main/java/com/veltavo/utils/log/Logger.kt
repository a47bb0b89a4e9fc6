package com.veltavo.utils.log

import timber.log.Timber

/**
 * Debug log of the player libraries.
 */
object Logger {
    fun log(message: String) = Timber.d(message)

    fun log(error: Throwable) = Timber.d(error)

    fun d(message: String) = Timber.d(message)
}
