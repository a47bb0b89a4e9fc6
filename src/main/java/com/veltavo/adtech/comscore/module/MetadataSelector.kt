package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.comscore.domain.ComscoreContent
import com.veltavo.adtech.core.models.Market
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent

/**
 * Builds the appropriate metadata pair (ComscoreContent and AdMetadataFactory) based on config country.
 *
 * Country behavior:
 * - SE: Uses buildMetadata() (Telia origcode, device mapping)
 * - IT: Uses createPair()
 * - Other: Returns null (skip analytics emissions)
 *
 * @param config StreamingConfig providing country and platform information
 * @param sessionMetadata Session with device and user information
 * @param loadedMetadata LoadedMetadataEvent with program information
 * @return Pair<ComscoreContent, AdMetadataFactory>? or null for unsupported countries
 */
object MetadataSelector {
    fun buildMetadataPair(
        config: StreamingConfig,
        sessionMetadata: Session,
        loadedMetadata: LoadedMetadataEvent
    ): Pair<ComscoreContent, AdMetadataFactory>? {
        // Markets other than SE and IT return null, which the coordinator turns into an empty
        // stream, so nothing is reported for them.
        return when (config.country) {
            Market.SE -> buildMetadata(loadedMetadata, sessionMetadata, config)
            // Italy uses createPair, which takes no session.
            Market.IT -> createPair(loadedMetadata, config)
            else -> null
        }
    }
}
