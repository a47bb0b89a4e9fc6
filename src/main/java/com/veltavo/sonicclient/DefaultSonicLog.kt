package com.veltavo.sonicclient

import timber.log.Timber

/**
 * The client's logger when the app gives none: Timber, tagged per call.
 */
object DefaultSonicLog : Logger {
    override fun d(tag: String, message: String) {
        Timber.tag(tag).d(message)
    }

    override fun e(tag: String, message: String, throwable: Throwable?) {
        Timber.tag(tag).e(throwable, message)
    }
}
