package com.veltavo.luna.features

import com.veltavo.luna.domain.usecases.GetCastConnectionMetadataUseCase
import com.veltavo.player.cast.data.CastMedia
import java.net.URISyntaxException

/**
 * Provides functionality related to Cast functionality
 *
 * @param getCastConnectionMetadataUseCase gets necessary information to create a Cast connection
 */
class CastFeature(private val getCastConnectionMetadataUseCase: GetCastConnectionMetadataUseCase) {

    /**
     * Returns the [CastMedia] for a cast connection.
     *
     * @see GetCastConnectionMetadataUseCase
     */
    @Throws(URISyntaxException::class)
    fun createCastConnection(
        groupedAds: Boolean
    ): CastMedia = getCastConnectionMetadataUseCase.getCastConnectionMetadata(groupedAds)
}
