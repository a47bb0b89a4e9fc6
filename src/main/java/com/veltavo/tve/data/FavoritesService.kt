/*
 * Adds and removes favorites by forwarding to the Luna SDK favorites feature, passing the type
 * before the id as the SDK expects and returning its Completable unchanged.
 */
package com.veltavo.tve.data

import com.veltavo.luna.LunaSdk
import com.veltavo.luna.data.models.FavoriteType
import io.reactivex.Completable

class FavoritesService(private val lunaSDK: LunaSdk) {

    fun addFavorite(id: String, favoriteType: FavoriteType): Completable {
        return lunaSDK.getFavoritesFeature().addFavorite(favoriteType, id)
    }

    fun removeFavorite(id: String, favoriteType: FavoriteType): Completable {
        return lunaSDK.getFavoritesFeature().removeFavorite(favoriteType, id)
    }
}
