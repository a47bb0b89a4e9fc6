/*
 * Converts ComscoreContent into Comscore ContentMetadata. applyCommonFields writes the shared
 * fields, and the get*Code helpers turn each enum into its numeric code. Only the episode subtype
 * adds its episode, program and airing fields before build.
 */
package com.veltavo.adtech.comscore.adapter

import com.comscore.streaming.ContentMetadata
import com.veltavo.adtech.comscore.domain.ComscoreContent
import com.veltavo.adtech.comscore.domain.ComscoreEpisode
import com.veltavo.adtech.comscore.domain.ComscoreStreamMetadata

/**
 * The when covers both subtypes of the sealed ComscoreContent. A caller may pass its own builder;
 * otherwise a new one is used.
 */
internal fun ComscoreContent.toContentMetadata(
    builder: ContentMetadata.Builder = ContentMetadata.Builder()
): ContentMetadata {
    return when (this) {
        is ComscoreStreamMetadata -> builder
            .applyCommonFields(this)
            .stationCode(stationCode)
            .stationTitle(stationTitle)
            .build()

        is ComscoreEpisode -> builder
            .apply {
                // Each airing date or time is set only when it is non-null, so an episode without
                // a TV airing sends no TV airing fields.
                tvAiringDate?.run { dateOfTvAiring(year, month, day) }
                tvAiringTime?.run { timeOfTvAiring(hours, minutes) }
                digitalAiringDate?.run { dateOfDigitalAiring(year, month, day) }
                digitalAiringTime?.run { timeOfDigitalAiring(hours, minutes) }
            }
            .applyCommonFields(this)
            .stationCode(stationCode)
            .stationTitle(stationTitle)
            .episodeTitle(episodeTitle)
            .episodeNumber(episodeNumber)
            .episodeSeasonNumber(episodeSeasonNumber)
            .classifyAsCompleteEpisode(isCompleteEpisode)
            .programTitle(programTitle)
            .programId(programId)
            .build()
    }
}

/**
 * Writes the fields that both subtypes share and returns the same builder so the chain can
 * continue. Media format is optional and is set only when present. Distribution model falls back
 * to TV_AND_ONLINE unless the content overrides it, which gives code 901.
 */
internal fun ContentMetadata.Builder.applyCommonFields(content: ComscoreContent) = this
    .uniqueId(content.uniqueId)
    .publisherName(content.publisherName)
    .apply {
        content.mediaFormat?.run {
            mediaFormat(
                getMediaFormatCode(this@run)
            )
        }
    }
    .mediaType(getMediaTypeCode(content.mediaType))
    .length(content.length)
    .customLabels(content.customLabels)
    .distributionModel(getDistributionModelCode(content.distributionModel))
    .dictionaryClassificationC3(content.classificationC3)
    .dictionaryClassificationC4(content.classificationC4)
    .dictionaryClassificationC6(content.classificationC6)
    .deliveryMode(getDeliveryModeCode(content.deliveryMode))
    .videoDimensions(
        content.videoDimensions.width,
        content.videoDimensions.height
    )

// Comscore delivery mode codes
internal fun getDeliveryModeCode(deliveryMode: ComscoreContent.DeliveryMode) = when (deliveryMode) {
    // For example, a LINEAR stream is sent as 501 and on-demand content as 502.
    ComscoreContent.DeliveryMode.LINEAR -> 501
    ComscoreContent.DeliveryMode.ON_DEMAND -> 502
}

// Comscore distribution model codes
internal fun getDistributionModelCode(distributionModel: ComscoreContent.DistributionModel) =
    when (distributionModel) {
        ComscoreContent.DistributionModel.EXCLUSIVELY_ONLINE ->
            902
        ComscoreContent.DistributionModel.TV_AND_ONLINE ->
            901
    }

// Comscore media format codes
internal fun getMediaFormatCode(mediaFormat: ComscoreContent.MediaFormat) = when (mediaFormat) {
    ComscoreContent.MediaFormat.FULL_CONTENT_GENERIC -> 1001
    ComscoreContent.MediaFormat.FULL_CONTENT_EPISODE -> 1002
    ComscoreContent.MediaFormat.PARTIAL_CONTENT_GENERIC -> 1004
    ComscoreContent.MediaFormat.PREVIEW_EPISODE -> 1008
}

// Comscore media type codes
internal fun getMediaTypeCode(mediaType: ComscoreContent.MediaType) = when (mediaType) {
    // The codes do not follow declaration order: LONG_FORM_ON_DEMAND maps to 112 and
    // SHORT_FORM_ON_DEMAND to 111.
    ComscoreContent.MediaType.LONG_FORM_ON_DEMAND -> 112
    ComscoreContent.MediaType.SHORT_FORM_ON_DEMAND -> 111
    ComscoreContent.MediaType.LIVE -> 113
}
