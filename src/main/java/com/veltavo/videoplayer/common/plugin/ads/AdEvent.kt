/*
 * Each event wraps an AdEventData payload or carries nothing. The companion's factories turn a
 * break payload into a Break.Entry and wrap ad payloads in AdStarted or AdEnded.
 */
package com.veltavo.videoplayer.common.plugin.ads

/**
 * Ad events the player publishes while it plays a stream with ads.
 */
sealed class AdEvent {
    data class AdBreakStarted(val adBreak: AdPlaybackInfo.Break) : AdEvent()
    data class AdBreakEnded(val adBreak: AdPlaybackInfo.Break) : AdEvent()

    data class AdStarted(val ad: AdEventData.Payload.AdData) : AdEvent() {
        /**
         * A null click-through and an empty one both count as none.
         */
        fun hasClickThrough(): Boolean = !ad.clickThrough.isNullOrEmpty()

        /**
         * A null clickThrough gives NotClickable, and any non-empty URL gives Clickable carrying
         * that URL.
         */
        fun adInfo(): AdInfo = if (hasClickThrough()) {
            AdInfo.Video.Clickable(ad.clickThrough)
        } else {
            AdInfo.Video.NotClickable
        }
    }

    data class AdEnded(val ad: AdEventData.Payload.AdData) : AdEvent()
    data class Paused(val payload: AdEventData.Payload) : AdEvent()
    data class Resumed(val payload: AdEventData.Payload) : AdEvent()
    data class CreativeReady(val payload: AdEventData.Payload.Creative) : AdEvent()
    /**
     * PauseCreative holds a plain String, while CreativeReady holds the nullable Creative payload.
     */
    data class PauseCreative(val creative: String) : AdEvent()
    object ContentStart : AdEvent()
    object Finished : AdEvent()
    object BufferingStarted : AdEvent()
    object BufferingEnded : AdEvent()
    object LearnMoreClicked : AdEvent()

    companion object {
        /**
         * Entry takes adCount, timeOffsetMs and durationMs in that order, which differs from the
         * field order of AdBreakData, so the arguments are reordered here.
         */
        fun AdBreakStart(data: AdEventData.Payload.AdBreakData): AdEvent =
            AdBreakStarted(AdPlaybackInfo.Break.Entry(data.adCount, data.timeOffsetMs, data.adBreakDurationMs))

        fun AdBreakEnd(data: AdEventData.Payload.AdBreakData): AdEvent =
            AdBreakEnded(AdPlaybackInfo.Break.Entry(data.adCount, data.timeOffsetMs, data.adBreakDurationMs))

        fun AdStart(data: AdEventData.Payload.AdData): AdEvent = AdStarted(data)

        fun AdEnd(data: AdEventData.Payload.AdData): AdEvent = AdEnded(data)
    }
}
