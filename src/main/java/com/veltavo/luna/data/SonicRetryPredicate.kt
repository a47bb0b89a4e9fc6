/*
 * Decides whether a failed Sonic API call should be retried. It is an RxJava retry predicate that
 * receives the attempt count and the error. Only an unauthorized error on the first attempt is
 * retried, and the stored login is wiped before that retry.
 */
package com.veltavo.luna.data

import com.veltavo.luna.data.login.LoginPersistentDataSource
import com.veltavo.luna.mappers.SonicErrorMapper
import com.veltavo.sonicclient.rx.SonicException
import com.veltavo.videoplayer.common.errors.PlayerError
import io.reactivex.functions.BiPredicate
import timber.log.Timber

class SonicRetryPredicate(
    private val loginPersistentDataSource: LoginPersistentDataSource,
    private val sonicErrorMapper: SonicErrorMapper
) : BiPredicate<Int, Throwable> {

    override fun test(tries: Int, throwable: Throwable): Boolean {
        val sonicException = (throwable as? SonicException)?.let {
            sonicErrorMapper.map(it)
        }
        // A tries value of 1 passes and 2 fails, so at most one retry follows. Errors that are not
        // SonicException map to null and are never retried.
        val shouldRetry = tries <= 1 && sonicException is PlayerError.Unauthorized

        if (shouldRetry) {
            // reset the persisted login state before the call is retried
            loginPersistentDataSource.clearToken()
            loginPersistentDataSource.clearSession()
        }
        Timber.w("Sonic API call failed. Tried $tries times. [shouldRetry? $shouldRetry]")

        return shouldRetry
    }
}
