/*
 * Exposes the AuthRepository's AuthState values as an RxJava Observable, unlike
 * GetUserLoginStateUseCase, which returns one value per call.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.models.AuthState
import com.veltavo.luna.domain.repository.AuthRepository
import io.reactivex.Observable

class ObserveUserLoginStateUseCase (private val authRepository: AuthRepository) {
    fun observeLoginState(): Observable<AuthState> {
        return authRepository.getAuthStateSubscriber()
    }
}
