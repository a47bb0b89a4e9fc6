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
    override val dictionaryClassificationC3: String = "*null",
    override val dictionaryClassificationC4: String = "*null",
    override val dictionaryClassificationC6: String = "*null",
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
    private val programId = loadedMetadata.programMetadata.id
    /**
     * A missing title gives "*null", which then is also the unique id.
     */
    private val programTitle = loadedMetadata.programMetadata.title ?: "*null"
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
    override val uniqueId: String? = programTitle

    override fun getMediaType(): ComscoreContent.MediaType {
        return deliveryType
    }

    override fun getMediaFormat(): ComscoreContent.MediaFormat {
        return contentType
    }

    override fun getVideoDimensions(): AnalyticsSettings? {
        return adapterSettings
    }

    override fun getStationTitle(): String? {
        // The station title is the program id, which may be null.
        return programId
    }

    override fun getPublisherName(): String? {
        return productName
    }
}
