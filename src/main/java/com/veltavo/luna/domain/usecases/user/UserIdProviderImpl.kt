/*
 * Forwards user id requests to the user repository and returns its stream unchanged.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.domain.repository.UserRepository
import io.reactivex.Observable

class UserIdProviderImpl(
    private val userRepository: UserRepository
) : UserIdProvider {
    override fun getUserId(): Observable<String?> = userRepository.getUserId()
}
