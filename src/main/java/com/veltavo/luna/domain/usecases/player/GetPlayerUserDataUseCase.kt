/*
 * Fetches PlayerUserData for one profile id by handing the id straight to PlayerUserDataRepository
 * and returning its Single unchanged.
 */
package com.veltavo.luna.domain.usecases.player

import com.veltavo.luna.data.models.PlayerUserData
import com.veltavo.luna.data.player.PlayerUserDataRepository
import io.reactivex.Single

class GetPlayerUserDataUseCase(
   private val playerUserDataRepository: PlayerUserDataRepository
) {
    fun getPlayerUserData(profileId: String): Single<PlayerUserData> = playerUserDataRepository.getPlayerUserData(profileId)
}
