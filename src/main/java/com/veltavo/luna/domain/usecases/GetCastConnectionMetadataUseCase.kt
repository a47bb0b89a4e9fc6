package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaConfigurationDataStore
import com.veltavo.player.cast.data.CastMedia
import java.net.URI

/**
 * What a cast receiver needs to reach the content API: its base URL and realm.
 */
class GetCastConnectionMetadataUseCase(private val lunaConfigurationDataStore: LunaConfigurationDataStore) {
    fun getCastConnectionMetadata(groupedAds: Boolean): CastMedia =
        CastMedia(
            customData = mapOf(
                "baseUrl" to URI(lunaConfigurationDataStore.getUrl()).toString(),
                "realm" to lunaConfigurationDataStore.getRealm(),
                "groupedAds" to groupedAds.toString()
            )
        )
}
