/*
 * Declares a stream of user ids, each possibly null.
 */
package com.veltavo.luna.domain.usecases.user

import io.reactivex.Observable

interface UserIdProvider {

    fun getUserId(): Observable<String?>
}
