package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.comscore.domain.ComscoreAssetMetadata
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd

/**
 * Comscore metadata of a single ad.
 *
 * @property adId Value reported as the asset id
 * @property customLabels Comscore custom labels for ad-specific metadata
 * @property adBreakId Value reported as the slug, by default the custom ad id of the ad
 */
class AdMetadataImpl(
    ad: LinearAd,
    adBreak: AdBreak,
    streamType: StreamType,
    private val adId: String?,
    private val customLabels: Map<String, String> = mapOf(),
    private val adBreakId: String? = ad.adSourceMetadata?.customAdId,
) : ComscoreAssetMetadata {
    /**
     * Every value is read once at construction, so later reads return these stored values.
     */
    override val assetId: String? = adId
    override val slug: String? = adBreakId
    override val assetTags: Map<String, String> = customLabels
    override val content: ComscoreAssetMetadata.CarriageType = ComscoreAssetMetadata.CarriageType.MULTIPLE
    /**
     * Null for a VOD ad whose break is not a pre-, mid- or post-roll.
     */
    override val airType: ComscoreAssetMetadata.AirType? = AdPlacementMapper
        .resolveAdPlacement(streamType, adBreak.position, ad.type)
    override val seriesTitle: String? = ad.adSourceMetadata?.adTitle
    override val length = ad.duration.toMillis()
    override val title: String? = ad.title
    override val territory = ComscoreAssetMetadata.Territory.NATIONAL
}
