package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.comscore.domain.ComscoreAssetMetadata
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd

/**
 * Determines the Comscore air type of an ad. VOD streams are classified by the position of the
 * ad break, all other streams by the type of the ad.
 */
object AdPlacementMapper {
    /**
     * Entry point for resolving ad placement.
     * Routes to mapAdPlacement with the stream type, the ad break position and the ad type.
     */
    fun resolveAdPlacement(
        streamType: StreamType,
        position: AdBreak.AdBreakPosition,
        adType: LinearAd.AdType,
    ): ComscoreAssetMetadata.AirType? {
        // Only forwards, so both entry points always give the same result.
        return mapAdPlacement(streamType, position, adType)
    }

    /**
     * Maps an ad to a Comscore air type.
     *
     * @param streamType The stream type. VOD streams are mapped by position, others by ad type.
     * @param position The ad break position (PREROLL, MIDROLL, POSTROLL).
     * @param adType The ad type (AD, FILLER).
     * @return The air type, or null for a VOD ad break at another position.
     */
    fun mapAdPlacement(
        streamType: StreamType,
        position: AdBreak.AdBreakPosition,
        adType: LinearAd.AdType,
    ): ComscoreAssetMetadata.AirType? {
        // VOD ignores the ad type, and other streams ignore the break position.
        return if (streamType == StreamType.VOD) {
            // Any position besides the three listed gives null, leaving the air type unset.
            when (position) {
                AdBreak.AdBreakPosition.MIDROLL -> ComscoreAssetMetadata.AirType.ON_DEMAND_MID_ROLL
                AdBreak.AdBreakPosition.PREROLL -> ComscoreAssetMetadata.AirType.ON_DEMAND_PRE_ROLL
                AdBreak.AdBreakPosition.POSTROLL -> ComscoreAssetMetadata.AirType.ON_DEMAND_POST_ROLL
                else -> null
            }
        } else {
            // Ads count as live, fillers as other
            when (adType) {
                // This when has no else, so a new ad type will not compile until it is mapped
                // here.
                LinearAd.AdType.AD -> ComscoreAssetMetadata.AirType.LIVE

                LinearAd.AdType.FILLER -> ComscoreAssetMetadata.AirType.OTHER
            }
        }
    }
}
