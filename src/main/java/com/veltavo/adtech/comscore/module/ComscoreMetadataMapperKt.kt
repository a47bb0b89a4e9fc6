/*
 * Builds the analytics metadata for a loaded stream. VOD and live streams each get their own
 * content builder with fixed classification values. Ad metadata is built later, once per ad,
 * through a factory that captures the loaded event and the config. Missing values are filled with
 * one shared placeholder string.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.comscore.domain.ComscoreAssetMetadata
import com.veltavo.adtech.comscore.domain.ComscoreContent
import com.veltavo.adtech.comscore.domain.ComscoreContent.MediaFormat
import com.veltavo.adtech.comscore.domain.PlatformLabel
import com.veltavo.adtech.core.models.ProgramMetadata.ContentKind
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent

/**
 * Any stream type other than VOD takes the live path.
 */
fun createPair(
    loadedMetadata: LoadedMetadataEvent, config: StreamingConfig
): Pair<ComscoreContent, AdMetadataFactory> {
    val mediaStartEvent = if (loadedMetadata.streamType == StreamType.VOD) {
        buildVodMetadata(loadedMetadata, config)
    } else {
        buildLiveMetadata(loadedMetadata, config)
    }
    // The factory lambda keeps loadedMetadata and config, so each later ad start builds its
    // metadata from this stream's data.
    return Pair(
        mediaStartEvent, AdMetadataFactory { ad, adBreak ->
            buildAdMetadata(loadedMetadata, config, ad, adBreak)
        }
    )
}

private fun buildAdMetadata(
    metadata: LoadedMetadataEvent,
    adaptor: StreamingConfig,
    ad: LinearAd,
    adBreak: AdBreak
): ComscoreAssetMetadata {
    // c6 holds the campaign id; it is "0" when the id is empty and "-1" when the source metadata
    // or the id is absent.
    return AdMetadataImpl(
        ad = ad,
        adBreak = adBreak,
        streamType = metadata.streamType,
        adId = adaptor.placement,
        customLabels = mapOf("c6" to (ad.adSourceMetadata?.campaignId?.let { if (it.isEmpty()) "0" else it } ?: "-1"))
    )
}

/**
 * Live streams are classified by the program analytics id, and the station code is looked up in
 * the config's extra parameters by video id.
 */
private fun buildLiveMetadata(
    metadata: LoadedMetadataEvent, adaptor: StreamingConfig
): ComscoreContent {
    val UNKNOWN = "*null"
    return LinearStreamMetadata(
        loadedMetadata = metadata,
        config = adaptor,
        classificationC3 = "live",
        classificationC4 = metadata.programMetadata.analyticsId ?: UNKNOWN,
        classificationC6 = "Acme Live",
        stationCode = adaptor.extraParameters[metadata.videoId] ?: UNKNOWN,
        jicCustomLabels = mapOf(
            "oce_bpf" to PlatformLabel.describePlatform(adaptor.platform),
            "oce_odt" to UNKNOWN,
            "oce_ctl" to UNKNOWN,
            "ns_vsite" to (adaptor.siteId ?: UNKNOWN)
        )
    )
}

/**
 * The show code serves as both the C4 classification and the oce_ctl label, and the media format
 * stays null when the content kind is missing.
 */
private fun buildVodMetadata(
    metadata: LoadedMetadataEvent, adaptor: StreamingConfig
): ComscoreContent {
    val UNKNOWN = "*null"
    return ComscoreSessionMetadata(
        loadedMetadataEvent = metadata,
        analyticsConfig = adaptor,
        dictionaryClassificationC3 = "vod",
        dictionaryClassificationC4 = metadata.programMetadata.showCode ?: UNKNOWN,
        dictionaryClassificationC6 = "Acme VOD",
        mediaFormat = metadata.programMetadata.videoContentType?.mapContentType(),
        stationCode = adaptor.extraParameters[metadata.videoId] ?: UNKNOWN,
        jicCustomLabels = mapOf(
            "oce_bpf" to PlatformLabel.describePlatform(adaptor.platform),
            "oce_odt" to "vod",
            "oce_ctl" to (metadata.programMetadata.showCode ?: UNKNOWN),
            "ns_st_tdt" to UNKNOWN,
            "ns_st_ttm" to UNKNOWN
        )
    )
}

/**
 * Episodes and standalone programs count as full content and clips as partial; any other kind
 * gives no format.
 */
private fun ContentKind.mapContentType(): MediaFormat? = when (this) {
    ContentKind.EPISODE, ContentKind.STANDALONE -> MediaFormat.FULL_CONTENT_GENERIC
    ContentKind.CLIP -> MediaFormat.PARTIAL_CONTENT_GENERIC
    else -> null
}
