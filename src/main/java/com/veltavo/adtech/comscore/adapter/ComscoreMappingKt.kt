/*
 * Maps Comscore asset metadata enums to the numeric codes passed to the Comscore SDK. It also
 * builds AdvertisementMetadata from an asset, linked to the given content metadata.
 */
package com.veltavo.adtech.comscore.adapter

import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.veltavo.adtech.comscore.domain.ComscoreAssetMetadata
import com.veltavo.adtech.comscore.domain.ComscoreAssetMetadata.AirType
import com.veltavo.adtech.comscore.domain.ComscoreAssetMetadata.CarriageType
import com.veltavo.adtech.comscore.domain.ComscoreAssetMetadata.Territory

/**
 * The exhaustive when has a single branch, so every territory maps to 1101.
 */
internal fun Territory.toDeliveryTypeCode(): Int = when (this) {
    Territory.NATIONAL -> 1101
}

internal fun AirType.toMediaTypeCode(): Int = when (this) {
    AirType.ON_DEMAND_MID_ROLL -> 212
    AirType.ON_DEMAND_PRE_ROLL -> 211
    AirType.ON_DEMAND_POST_ROLL -> 213
    AirType.LIVE -> 221
    AirType.OTHER -> 200
}

/**
 * The exhaustive when has a single branch, so every carriage type maps to 1203.
 */
internal fun CarriageType.toOwnerCode(): Int = when (this) {
    CarriageType.MULTIPLE -> 1203
}

/**
 * The media type is set only when airType is non-null, while owner and delivery type are always
 * set. A null metadata argument leaves the ad without related content. A fresh builder is created
 * on each call unless one is passed in.
 */
internal fun ComscoreAssetMetadata.applyAdMetadata(
    adBuilder: AdvertisementMetadata.Builder = AdvertisementMetadata.Builder(),
    metadata: ContentMetadata?
): AdvertisementMetadata = adBuilder
    .uniqueId(slug)
    .title(title)
    .siteId(assetId)
    .server(seriesTitle)
    .length(length)
    .customLabels(assetTags)
    .apply { airType?.toMediaTypeCode()?.let { mediaType(it) } }
    .owner(content.toOwnerCode())
    .deliveryType(territory.toDeliveryTypeCode())
    .relatedContentMetadata(metadata)
    .build()
