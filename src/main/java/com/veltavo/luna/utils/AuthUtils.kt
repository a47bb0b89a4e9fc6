/*
 * Logs each sign-in state and any terminal error through Timber; disposing the returned Disposable
 * stops the logging.
 */
package com.veltavo.luna.utils

import com.veltavo.luna.domain.models.AuthState
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import timber.log.Timber

object AuthUtils {
    /** Logs every sign-in state of [states]. */
    fun subscribe(states: Observable<AuthState>): Disposable =
        states.subscribe({ Timber.d("Auth state: $it") }, { Timber.e(it, "Auth state failed") })
}
