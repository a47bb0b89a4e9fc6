/*
 * Models a linear ad placed on a media timeline by a start position and a duration, with tracking
 * URL lists, an optional companion creative and verification entries; as a data class it can be
 * copied with a shorter duration, which trimAdAt uses.
 */
package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition

/**
 * The ad ends at timeOffset plus duration; an offset of 10 and a duration of 30 end at 40.
 */
data class LinearAd(
    override val adId: String? = null,
    override val adSourceMetadata: Ad.AdMetadata? = null,
    val creativeId: String? = null,
    val error: List<String> = listOf(),
    val events: Events = Events(),
    val adCompanion: Companion? = null,
    val clickThroughUrl: String? = null,
    val creative: String? = null,
    val duration: Duration,
    val timeOffset: MediaPosition,
    val title: String? = null,
    val type: AdType = AdType.AD,
    val verifications: List<Verification>? = null,
) : Ad {

    data class Verification(
        val vendorKey: String,
        val verificationScript: String,
        val verificationParameters: String
    )

    /**
     * The tracking lists default to empty, but clickTrackings defaults to null.
     */
    data class Events
    (
        val impressions: List<String> = listOf(),
        val firstQuartiles: List<String> = listOf(),
        val midpoints: List<String> = listOf(),
        val thirdQuartiles: List<String> = listOf(),
        val completes: List<String> = listOf(),
        val clickTrackings: List<String>? = null

    )

    enum class AdType {
        AD,
        FILLER;
    }

    /**
     * Sealed, so a when over Companion has only Innovid and BrightLine to cover, each with a fixed
     * vendorName.
     */
    sealed class Companion {
        abstract val vendorName: String
        abstract val creative: String
        data class Innovid(override val creative: String) : Companion() {
            override val vendorName: String = "innvoid"
        }

        data class BrightLine(override val creative: String) : Companion() {
            override val vendorName: String = "brightline"
        }

    }
}
