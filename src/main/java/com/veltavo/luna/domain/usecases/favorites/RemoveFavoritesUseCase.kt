/*
 * Removes one favorite, picked by its type and id, through the sonic repository's removeFavorite.
 */
package com.veltavo.luna.domain.usecases.favorites

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.FavoriteType
import io.reactivex.Completable

class RemoveFavoritesUseCase(private val sonicRepository: LunaSonicRepository) {
    /**
     * The repository's Completable is returned unchanged, so a failed removal reaches the caller.
     */
    fun removeFavorites(favoriteType: FavoriteType, id: String): Completable =
        sonicRepository.removeFavorite(favoriteType, id)
}
