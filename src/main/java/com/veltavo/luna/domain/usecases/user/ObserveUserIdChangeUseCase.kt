package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.login.UserPersistentDataSource
import io.reactivex.Observable

class ObserveUserIdChangeUseCase(private val userPersistentDataSource: UserPersistentDataSource) {
    /** The id of each user stored after this call; users without an id are left out. */
    fun observeUserId(): Observable<String> =
        userPersistentDataSource.observeUserId().skip(1).filter { !it.isNullOrEmpty() }.map { it.orEmpty() }
}
