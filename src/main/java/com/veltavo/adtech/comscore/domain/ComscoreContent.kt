package com.veltavo.adtech.comscore.domain

import com.veltavo.adtech.common.AnalyticsSettings
import com.veltavo.adtech.common.Duration
import java.util.concurrent.TimeUnit

/**
 * Sealed, so toContentMetadata can rely on every value being a stream or an episode.
 */
public sealed interface ComscoreContent {
    public val uniqueId: String
    public val publisherName: String
    public val stationCode: String
    public val stationTitle: String
    public val length: Long
    public val customLabels: Map<String, String>
    /**
     * Defaults to TV_AND_ONLINE, which is sent as 901. Online-only content must override it with
     * EXCLUSIVELY_ONLINE.
     */
    public val distributionModel: DistributionModel
        get() = DistributionModel.TV_AND_ONLINE
    public val classificationC3: String
    public val classificationC4: String
    public val classificationC6: String
    public val deliveryMode: DeliveryMode
    /**
     * Nullable, unlike mediaType. When it is null no media format code is sent, while a media type
     * code is always sent.
     */
    public val mediaFormat: MediaFormat?
    public val mediaType: MediaType
    public val videoDimensions: AnalyticsSettings

    /**
     * Deliver mode is only used to identify live or on-demand
     */
    public enum class DeliveryMode {
        ON_DEMAND,
        LINEAR,
    }

    /**
     * # TV and Online
     * Some content was licensed for television airing and later licensed for Online distribution
     * from the same originating stream. This would mark both the TV airing event, and subsequent
     * Online distribution.
     *
     * # Exclusively Online
     * Other select content is licensed only for Online distribution.
     */
    public enum class DistributionModel {
        TV_AND_ONLINE,
        EXCLUSIVELY_ONLINE,
    }

    public enum class MediaFormat {
        /**
         * A full media program licensed as a movie or music album. Also referred to as Full Episode
         * (streaming).
         */
        FULL_CONTENT_GENERIC,

        /**
         * A short media program such as a clip, highlight or a short music video.
         */
        PARTIAL_CONTENT_GENERIC,

        /**
         * A full media program licensed as an episode, such as video from a TV show.
         */
        FULL_CONTENT_EPISODE,

        /**
         * A segment of content used to preview a media program in real-time. This media is a clip
         * excerpted from a longer program.
         */
        PREVIEW_EPISODE,
    }

    public enum class MediaType {
        SHORT_FORM_ON_DEMAND,
        LONG_FORM_ON_DEMAND,
        LIVE,
    }

    public companion object {
        /**
         * Ten minutes. It is shared by all content, since it lives on the companion object.
         */
        public val cacheTtl: Duration = Duration(10, TimeUnit.MINUTES)

        /**
         * Content this long or shorter counts as short form.
         */
        public val shortFormThreshold: Duration = Duration(10, TimeUnit.MINUTES)
    }
}
