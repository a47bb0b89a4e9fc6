/*
 * Turns each login state emitted by the login observer into a list of partner attributes. A
 * logged-in state yields an empty list. A logged-out state reads the persistent cache, and only
 * when that list is empty does it fetch from the remote repository, map the result and save it
 * before emitting it.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.login.PartnerAttributesPersistentDataSource
import com.veltavo.luna.data.models.PartnerAttributes
import com.veltavo.luna.data.models.mappers.ModelMappers
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.luna.domain.usecases.login.ObserveUserLoginStateUseCase
import com.veltavo.sonicclient.model.SPartnerAttributes
import io.reactivex.Observable

class PartnerAttributesUseCase(
    private val observeUserLoginStateUseCase: ObserveUserLoginStateUseCase,
    private val partnerAttributesPersistentDataSource: PartnerAttributesPersistentDataSource,
    private val sonicRepository: LunaSonicRepository
) {
    /**
     * flatMap keeps every inner stream alive, so a remote fetch started for an earlier state still
     * emits after a later state arrives.
     */
    fun observePartnerAttributes(): Observable<List<PartnerAttributes>> = observeUserLoginStateUseCase.observeLoginState()
        .flatMap { loginState: AuthState ->
            fetchPartnerAttributesForLoginState(loginState)
        }

    private fun fetchPartnerAttributesForLoginState(loginState: AuthState): Observable<List<PartnerAttributes>> =
        when (loginState) {
            is AuthState.AuthStateLoggedIn -> Observable.just(emptyList<PartnerAttributes>())
            is AuthState.AuthStateLoggedOut -> getCachedOrRemotePartnerAttributes()
        }

    /**
     * The cache is read when this method runs, at each logged-out state, not when the returned
     * Observable is subscribed.
     */
    private fun getCachedOrRemotePartnerAttributes(): Observable<List<PartnerAttributes>> = partnerAttributesPersistentDataSource.getPartnerAttributes()
        .let { cachedPartnerAttributes ->
            if (cachedPartnerAttributes.isEmpty()) fetchPartnerAttributesRemote()
            else Observable.just(cachedPartnerAttributes)
        }

    private fun fetchPartnerAttributesRemote(): Observable<List<PartnerAttributes>> =
        sonicRepository.getPartnerAttributes()
            .map { partnerAttributes ->
                mapAndCachePartnerAttributes(partnerAttributes)
            }.toObservable()

    /**
     * Saving happens inside map, so a failed remote call writes nothing to the cache.
     */
    private fun mapAndCachePartnerAttributes(partnerAttributes: List<SPartnerAttributes>) =
    ModelMappers.partnerAttributes(partnerAttributes)
        .also { partnerAttributesPersistentDataSource.savePartnerAttributes(it) }
}
