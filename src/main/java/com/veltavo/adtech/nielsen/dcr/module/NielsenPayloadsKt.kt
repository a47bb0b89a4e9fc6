/*
 * Maps one stream's module events to Nielsen payloads through the tracker, with per-subscription
 * state made inside defer. Each playhead payload is tagged with a bucket: the media key plus the
 * position divided by the interval. A payload is built only when the bucket changes, so frequent
 * playback updates give at most one payload per interval for each media. Content and ad starts
 * reset the bucket. StreamComplete sets completed, so a later Stop sends no delete.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.toAdPosition
import com.veltavo.adtech.core.modules.events.AdEvents
import com.veltavo.adtech.core.modules.events.ContentEvent
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PlaybackStatus
import com.veltavo.adtech.core.modules.events.PlayerEvents
import com.veltavo.adtech.nielsen.dcr.domain.NielsenPayload
import io.reactivex.Observable

/**
 * The DCR payloads of a stream: a playhead payload as content or an ad starts and then at every
 * [NielsenConfig.PayloadSettings.playheadInterval] of its own time, complete when an ad or the
 * stream plays to its end, and delete when the viewer stops before the end. Live streams report
 * their content position as the time of day of the program.
 */
fun Observable<ModuleEvent>.toNielsenPayloads(
    streamType: StreamType,
    settings: NielsenConfig.PayloadSettings,
    tracker: NielsenTracker
): Observable<NielsenPayload> = Observable.defer {
    // The interval is in milliseconds; the default of 10 s gives 10000.
    val interval = settings.playheadInterval.toMillis()
    // Because this state lives inside defer, each subscriber gets its own copy, so two
    // subscriptions never throttle each other.
    var lastBucket: Pair<String, Long>? = null
    var completed = false

    fun playhead(media: String, position: MediaPosition, build: () -> NielsenPayload): List<NielsenPayload> {
        // Example: content at 25300 ms with a 10000 ms interval gives the bucket (content, 2).
        // Updates up to 29999 ms keep that bucket and send nothing; at 30000 ms the bucket becomes
        // (content, 3) and one payload is sent.
        val bucket = media to position.toMillis() / interval
        if (bucket == lastBucket) return emptyList()
        lastBucket = bucket
        return listOf(build())
    }

    // VOD uses the content position; every other stream type uses the timeline time.
    fun contentPosition(event: PlaybackEvent): MediaPosition =
        if (streamType == StreamType.VOD) event.timeline.contentPosition else event.timeline.timelineTime()

    concatMapIterable { event ->
        when (event) {
            is ContentEvent.Start -> {
                // Clearing the bucket makes every content start send a payload, even when it falls
                // in the same bucket as the last content payload.
                lastBucket = null
                val position = if (streamType == StreamType.VOD) event.timeline.contentPosition else event.timeline.timelineTime()
                playhead("content", position) {
                    tracker.contentPayload(NielsenPayload.EventType2.PLAYHEAD, position)
                }
            }
            is AdEvents.AdStart -> {
                // Marks bucket 0 of this ad as sent, so an update within the ad's first interval
                // adds no second playhead. The start payload is always at position 0.
                lastBucket = "ad-${event.ad.adId}" to 0
                listOf(tracker.adPayload(NielsenPayload.EventType2.PLAYHEAD, MediaPosition(0), event.ad, event.adBreak))
            }
            is AdEvents.AdComplete ->
                listOf(tracker.adPayload(NielsenPayload.EventType2.COMPLETE, MediaPosition(event.ad.duration.toMillis()), event.ad, event.adBreak))
            is PlaybackEvent.PlaybackUpdate -> when (val status = event.playbackStatus) {
                is PlaybackStatus.InContent -> playhead("content", contentPosition(event)) {
                    // The position is computed again inside the builder, which runs only when the
                    // bucket has changed.
                    tracker.contentPayload(NielsenPayload.EventType2.PLAYHEAD, contentPosition(event))
                }
                is PlaybackStatus.InAdBreak -> {
                    val position = event.timeline.streamPosition.toAdPosition(status.ad)
                    // Ad buckets are keyed by adId, so each ad counts its own intervals apart from
                    // the content and from other ads.
                    playhead("ad-${status.ad.adId}", position) {
                        tracker.adPayload(NielsenPayload.EventType2.PLAYHEAD, position, status.ad, status.adBreak)
                    }
                }
            }
            is PlaybackEvent.StreamComplete -> {
                // The flag stays set for the rest of this subscription, so the Stop that follows a
                // finished stream sends no DELETE.
                completed = true
                listOf(tracker.contentPayload(NielsenPayload.EventType2.COMPLETE, event.timeline.contentPosition))
            }
            is PlayerEvents.Stop ->
                if (completed) {
                    emptyList()
                } else {
                    // A stop before StreamComplete reports DELETE at the content position. This is
                    // not the timeline time, even on live streams.
                    listOf(tracker.contentPayload(NielsenPayload.EventType2.DELETE, event.timeline.contentPosition))
                }
            else -> emptyList()
        }
    }
}
