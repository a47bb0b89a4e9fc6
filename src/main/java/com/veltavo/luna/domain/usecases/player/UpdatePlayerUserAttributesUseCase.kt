/*
 * Sends a PlayerUserAttributesUpdate for one profile id to PlayerUserDataRepository and returns
 * the repository's Completable unchanged, so callers see only completion or an error.
 */
package com.veltavo.luna.domain.usecases.player

import com.veltavo.luna.data.models.PlayerUserAttributesUpdate
import com.veltavo.luna.data.player.PlayerUserDataRepository
import io.reactivex.Completable

class UpdatePlayerUserAttributesUseCase(
    private val playerUserDataRepository: PlayerUserDataRepository
) {
    fun updatePlayerUserAttributes(
        profileId: String,
        playerUserAttributesUpdate: PlayerUserAttributesUpdate
    ): Completable = playerUserDataRepository.updatePlayerUserAttributes(profileId, playerUserAttributesUpdate)
}
