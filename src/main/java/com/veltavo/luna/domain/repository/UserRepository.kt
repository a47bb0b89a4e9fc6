package com.veltavo.luna.domain.repository

import com.veltavo.luna.data.login.UserPersistentDataSource
import io.reactivex.Observable

class UserRepository(private val userPersistentDataSource: UserPersistentDataSource) {
    /** The id of each user stored from now on (the one stored already is not repeated). */
    fun getUserId(): Observable<String?> = userPersistentDataSource.observeUserId().skip(1)
}
