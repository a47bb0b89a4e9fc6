package com.veltavo.tve.domain.usecases

import androidx.lifecycle.LiveData
import com.veltavo.tve.data.repositories.FlagRepository

/**
 * The favorite state last set by a My List button, shared with the screens that show it.
 */
class FavoriteStateUseCase(
    private val flagRepository: FlagRepository,
) {
    fun getFavoriteState(): LiveData<Boolean> = flagRepository.getFlag()

    fun setFavoriteState(isFavorite: Boolean) {
        flagRepository.setFlag(isFavorite)
    }
}
