package com.veltavo.tve.domain.usecases

import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.tve.data.FavoritesService
import io.reactivex.Completable

/**
 * Adds an item to the user's My List.
 */
class SetFavoriteUseCase(
    private val favoritesRepository: FavoritesService,
) {
    fun setFavorite(id: String, favoriteType: FavoriteType): Completable =
        favoritesRepository.addFavorite(id, favoriteType)
}
