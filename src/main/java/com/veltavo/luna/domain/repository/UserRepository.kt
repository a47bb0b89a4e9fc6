package com.veltavo.luna.domain.repository

import com.veltavo.luna.data.login.UserPersistentDataSource
import io.reactivex.Observable

class UserRepository(private val userPersistentDataSource: UserPersistentDataSource) {
    /** The id of the stored user, now and after every change; empty while no user is stored. */
    fun getUserId(): Observable<String?> = userPersistentDataSource.observeUserId().map { it }
}
