/*
 * Models Nielsen payloads. A payload extends the common fields and nests the enums and metadata
 * interfaces that describe sessions, ads and content. Each enum holds its string form in value, so
 * code that serializes a payload reads value rather than the constant name.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.core.models.ads.AdBreak

interface NielsenPayload : NielsenCommonPayload {

    enum class EventType2(val value: String) {
        PLAYHEAD("playhead"),
        COMPLETE("complete"),
        DELETE("delete"),
    }

    enum class PayloadType(val value: String) {
        CONTENT("content"),
        AD("ad"),
    }

    interface NielsenSessionMetadata {
        val sessionId: String
        val channelName: String
        val isLiveStream: Boolean
        val mediaCode: String
    }


    interface NielsenAdMetadata {
        val adType: AdBreak.AdBreakPosition
        val assetId: String
    }

    interface NielsenContentMetadata {

        /**
         * Delivery types map to the numeric codes "1" and "2" instead of readable names.
         */
        enum class ContentDeliveryType(val value: String) {
            LINEAR("1"),
            DYNAMIC_AD_INSERTION("2"),
        }

        val assetId: String
        /**
         * Because mediaType has a default getter, implementations return "content" unless they
         * override it.
         */
        val mediaType: String
            get() = "content"
        val program: String
        val title: String
        val length: Duration
        val airDate: String
        val isFullEpisode: YesNoFlag
    }
}
