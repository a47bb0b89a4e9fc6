/*
 * Exposes the stream of user ids from persistent storage, whose emitted values are typed as
 * nullable.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.login.UserPersistentDataSource
import io.reactivex.Observable

class GetUserIdUseCase(
    private val userPersistentDataSource: UserPersistentDataSource

) {

     fun observeUserId(): Observable<String?> = userPersistentDataSource.observeUserId()

}
