package com.veltavo.luna.domain.usecases.player

import com.veltavo.luna.data.player.PlayerUserDataRepository
import io.reactivex.Completable

class RefreshPlayerUserAttributesUseCase(private val playerUserDataRepository: PlayerUserDataRepository) {
    /** Reads the profile's player preferences from the content API again. */
    fun refreshPlayerUserAttributes(profileId: String): Completable =
        playerUserDataRepository.getPlayerUserData(profileId).ignoreElement()
}
