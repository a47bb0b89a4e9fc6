package com.welredor.android.network

import io.reactivex.functions.Consumer
import timber.log.Timber

open class NetworkErrorHandler {
    /**
     * Logs a failed call with the [message], and the error's stack when [withStackTrace].
     */
    fun logError(withStackTrace: Boolean, message: () -> String): Consumer<Throwable> =
        Consumer { error ->
            if (withStackTrace) Timber.e(error, message()) else Timber.e("%s: %s", message(), error.message)
        }
}
