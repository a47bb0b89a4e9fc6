/*
 * Describes the program being played, with nullable fields for details a media item may lack, plus
 * enums for how the content can be accessed and what kind it is.
 */
package com.veltavo.adtech.core.models

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import java.util.Date

/**
 * What is being played, as the media item's metadata describes it.
 */
data class ProgramMetadata(
    val analyticsId: String?,
    val airDate: Date?,
    val channelAnalyticsId: String?,
    val channelAlternateId: String?,
    val channelCallSign: String?,
    val channelId: String?,
    val channelName: String?,
    val duration: Duration,
    val episodeNumber: Int?,
    val episodeName: String?,
    val genre: List<String>,
    val seasonNumber: Int?,
    val showCode: String?,
    val showName: String?,
    val streamPosition: MediaPosition,
    val videoContentPackages: List<AccessType>,
    val videoContentType: ContentKind?
) {
    /**
     * The packages the content is offered in; videoContentPackages may list several at once.
     */
    enum class AccessType {
        FREE,
        REGISTERED,
        OTHER,
    }

    /**
     * videoContentType is null when no kind is given.
     */
    enum class ContentKind {
        EPISODE,
        STANDALONE,
        FOLLOW_UP,
        TRAILER,
        CLIP,
        LIVE,
        LISTING,
    }
}
