package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.common.AnalyticsSettings
import com.veltavo.adtech.comscore.domain.ComscoreContent
import com.veltavo.adtech.comscore.domain.ComscoreStreamMetadata
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent

/**
 * Comscore metadata of a linear (live) stream.
 *
 * Dictionary classifications and station code not given are reported as "*null".
 */
class LinearStreamMetadata(
    loadedMetadata: LoadedMetadataEvent,
    config: StreamingConfig,
    override val classificationC3: String = "*null",
    override val classificationC4: String = "*null",
    override val classificationC6: String = "*null",
    override val stationCode: String = "*null",
    jicCustomLabels: Map<String, String> = mapOf()
) : ComscoreStreamMetadata {
    /**
     * Every linear stream gets linear delivery, a live media type and the generic full content
     * format.
     */
    override val deliveryMode = ComscoreContent.DeliveryMode.LINEAR
    /**
     * Starts at 0 and stays writable after construction.
     */
    override var length: Long = 0L
    private val deliveryType = ComscoreContent.MediaType.LIVE
    private val contentType = ComscoreContent.MediaFormat.FULL_CONTENT_GENERIC
    private val productName = config.deviceId
    private val programId = loadedMetadata.programMetadata.analyticsId
    /**
     * A missing title gives "*null", which then is also the unique id.
     */
    private val programTitle = loadedMetadata.programMetadata.episodeName ?: "*null"
    private val adapterSettings = config.settings
    /**
     * "name" is added last and overrides a "name" key in the given labels.
     */
    override val customLabels: Map<String, String> = jicCustomLabels
        .plus(
            mapOf(
                "name" to config.appVersion
            )
        )

    /**
     * Returns the unique identifier for the content.
     * Defaults to the program title.
     */
    override val uniqueId: String = programTitle

    override val mediaType: ComscoreContent.MediaType
        get() = deliveryType

    override val mediaFormat: ComscoreContent.MediaFormat
        get() = contentType

    override val videoDimensions: AnalyticsSettings
        get() = adapterSettings

    // The station title is the program id, "*null" when it is missing.
    override val stationTitle: String
        get() = programId ?: "*null"

    override val publisherName: String
        get() = productName
}
