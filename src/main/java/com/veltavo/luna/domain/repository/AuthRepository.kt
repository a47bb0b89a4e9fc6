package com.veltavo.luna.domain.repository

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.login.LoginPersistentDataSource
import com.veltavo.luna.domain.models.AuthState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The sign-in state of the user. The user is signed in while the token of a completed TV provider
 * sign-in is stored; the content API then gets that token with its requests.
 */
class AuthRepository(
    private val loginPersistentDataSource: LoginPersistentDataSource,
    private val sonicRepository: LunaSonicRepository
) {
    private val states: BehaviorSubject<AuthState> = BehaviorSubject.createDefault(currentState())

    private fun currentState(): AuthState = AuthState.of(loginPersistentDataSource.getUserToken().isNotEmpty())

    fun getAuthState(): AuthState = currentState()

    /** The current state first, then every change. */
    fun getAuthStateSubscriber(): Observable<AuthState> = states.distinctUntilChanged()

    fun setToken(token: String) {
        loginPersistentDataSource.setUserToken(token)
        runCatching { sonicRepository.setUserToken(token) }
        states.onNext(currentState())
    }

    /** Signs in with the user token the content API gives for [url], a TV provider sign-in's code address. */
    fun loginWithUrl(url: String): Completable =
        sonicRepository.getTokenForCode(url).flatMapCompletable { Completable.fromAction { setToken(it.token.orEmpty()) } }

    /** Drops the sign-in; the content API goes back to the anonymous session. */
    fun logout(): Completable = Completable.fromAction {
        loginPersistentDataSource.clearToken()
        loginPersistentDataSource.clearSession()
        runCatching { sonicRepository.setUserToken("") }
        states.onNext(currentState())
    }
}
