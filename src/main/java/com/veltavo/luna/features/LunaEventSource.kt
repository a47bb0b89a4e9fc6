package com.veltavo.luna.features

import com.veltavo.luna.data.login.UserPersistentDataSource
import com.veltavo.luna.data.models.Partner
import com.veltavo.luna.data.models.PlayerUserAttributes
import com.veltavo.luna.data.models.PlayerUserAttributesUpdate
import com.veltavo.luna.domain.usecases.user.PartnerAttributesUseCase
import com.veltavo.luna.domain.usecases.user.UserPreferencesUseCase
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * What the SDK knows about the current user, for the player and the app's reporting: the user's
 * id, TV provider (partner) and player preferences.
 */
class LunaEventSource(
    private val userPersistentDataSource: UserPersistentDataSource,
    private val partnerAttributesUseCase: PartnerAttributesUseCase,
    private val userPreferencesUseCase: UserPreferencesUseCase
) {
    val userId: String get() = userPersistentDataSource.userId

    /** The partners of the current sign-in state, and of each later one. */
    fun getPartners(): Observable<List<Partner>> = partnerAttributesUseCase.observePartnerAttributes()

    /** The player preferences of the selected profile. */
    fun getPlayerUserAttributes(): Single<PlayerUserAttributes> =
        userPreferencesUseCase.getPlayerUserAttributes(userPersistentDataSource.selectedProfileId)

    fun updatePlayerUserAttributes(update: PlayerUserAttributesUpdate): Completable =
        userPreferencesUseCase.updatePlayerUserAttributes(userPersistentDataSource.selectedProfileId, update)
}
