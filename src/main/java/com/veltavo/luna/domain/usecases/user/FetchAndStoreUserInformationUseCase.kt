/*
 * Loads the current user from the remote repository. It saves a mapped copy to the user cache and
 * copies selected fields into persistent storage. It then runs the entitlement check and the
 * partner attributes lookup, in that order. Only the user fetch or store can fail the returned
 * Completable, because the two later steps have their results and errors discarded. Any failure is
 * logged before it reaches the subscriber.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.datasources.UserDataSource
import com.veltavo.luna.data.login.UserPersistentDataSource
import com.veltavo.luna.data.repository.mappers.SUserToUserMapper
import com.veltavo.luna.domain.usecases.subscriptions.CheckUserEntitlementsUseCase
import com.veltavo.sonicclient.model.SUser
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber

class FetchAndStoreUserInformationUseCase (
    private val sonicRepository: LunaSonicRepository,
    private val userPersistentDataSource: UserPersistentDataSource,

    private val checkUserEntitlementsUseCase: CheckUserEntitlementsUseCase,
    private val getPartnerAttributesUseCase: GetPartnerAttributesUseCase,

    private val userCacheDataSource: UserDataSource,
    private val sUserToUserMapper: SUserToUserMapper,


    ) {

    /**
     * If fetchUser fails, andThen stops the chain, so neither the entitlement check nor the
     * partner attributes lookup is subscribed.
     */
    fun fetchAndStoreUserInformation(): Completable =
        fetchUser()
            .andThen(toCompletableIgnoringResult(checkUserEntitlementsUseCase.checkEntitlements()))

            .andThen(toCompletableIgnoringResult(getPartnerAttributesUseCase.getPartnerAttributes()))
            .doOnError { error -> logError(error) }

    private fun fetchUser(): Completable {
        return sonicRepository.getMe()
            .flatMapCompletable { user ->
                fetchUserCompletable(user)
            }
    }

    private fun fetchUserCompletable(user: SUser) = Completable.fromAction {
        storeUser(user)
    }

    private fun storeUser(user: SUser) {
        userCacheDataSource.saveUser(sUserToUserMapper.map(user))
        // Null fields are stored as empty strings or an empty set, which still overwrites the old
        // value. For example, a null username stores an empty name.
        userPersistentDataSource.userId = user.id.orEmpty()
        userPersistentDataSource.userName = user.username.orEmpty()
        userPersistentDataSource.selectedProfileId = user.selectedProfileId.orEmpty()
        userPersistentDataSource.userProducts = user.products.orEmpty().toSet()
        userPersistentDataSource.currentLocationTerritory = user.currentLocationTerritory.orEmpty()
        userPersistentDataSource.currentLocationSovereignTerritory =
            user.currentLocationSovereignTerritory.orEmpty()
        userPersistentDataSource.verifiedHomeTerritory = user.verifiedHomeTerritory.orEmpty()
        userPersistentDataSource.currentlyLocatedInEU = user.currentlyLocatedInEU


    }



     /**
      * onErrorComplete turns any failure of the source into plain completion, which keeps the
      * outer chain running.
      */
     private fun <T> toCompletableIgnoringResult(source: Single<T>): Completable =
        source.ignoreElement().onErrorComplete()

    private fun logError(error: Throwable) = Timber.e(error)
}
