/*
 * Marks the item with the given id as a favorite of the given type.
 */
package com.veltavo.luna.domain.usecases.favorites

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.FavoriteType
import io.reactivex.Completable

class AddFavoriteUseCase(private val sonicRepository: LunaSonicRepository) {
    /**
     * The repository's Completable is returned as is, so its errors reach the caller.
     */
    fun addFavorite(favoriteType: FavoriteType, id: String): Completable = sonicRepository.addFavorite(favoriteType, id)
}
