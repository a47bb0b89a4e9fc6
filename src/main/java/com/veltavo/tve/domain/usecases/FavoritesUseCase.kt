/*
 * Passes an id and FavoriteType to FavoritesService.removeFavorite and returns the resulting
 * Completable unchanged.
 */
package com.veltavo.tve.domain.usecases

import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.tve.data.FavoritesService
import io.reactivex.Completable

class FavoritesUseCase(
    private val favoritesRepository: FavoritesService,
) {

    fun setFavorite(id: String, favoriteType: FavoriteType): Completable {
        return favoritesRepository.removeFavorite(id, favoriteType)
    }
}
