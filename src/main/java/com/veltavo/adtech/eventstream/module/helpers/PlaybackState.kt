/*
 * Holds what is known of the current playback, the last loaded metadata and the last player
 * settings, and builds from them the common fields of every output event and the pre-start player
 * events. Each update replaces the stored value wholesale. Until metadata is loaded, schema()
 * gives empty video and playback ids.
 */
package com.veltavo.adtech.eventstream.module.helpers

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.core.models.TransitionType
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent
import com.veltavo.adtech.core.modules.events.PlayerSettingsEvent
import com.veltavo.adtech.core.modules.events.PreStartEvent
import com.veltavo.adtech.core.modules.events.TimelineUpdateEvent
import com.veltavo.adtech.eventstream.models.EventStreamSchema
import com.veltavo.adtech.eventstream.models.PlayerEventModel.StreamEventType
import com.veltavo.adtech.eventstream.module.EventsModule
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent

/**
 * What the event stream module knows of the current playback: the loaded stream and the
 * player's settings. One instance is shared by the module's event sources, so every event of a
 * playback names the same video and playback.
 */
class PlaybackState(private val platform: DevicePlatform = DevicePlatform.ANDROID) : PlayerEventMapper {
    /**
     * Null until the first LoadedMetadataEvent arrives; only update can set it.
     */
    var loaded: LoadedMetadataEvent? = null
        private set
    /**
     * Starts as a default settings event, so readers get a value before any settings arrive.
     */
    var settings: PlayerSettingsEvent = PlayerSettingsEvent()
        private set

    fun update(event: LoadedMetadataEvent) {
        loaded = event
    }

    fun update(event: PlayerSettingsEvent) {
        settings = event
    }

    /**
     * The common part of an event that happened at [timeline].
     */
    fun schema(timeline: TimelineUpdateEvent?): EventStreamSchema = Schema(
        videoId = loaded?.videoId.orEmpty(),
        playbackId = loaded?.playbackId.orEmpty(),
        streamProviderSessionId = loaded?.videoMetadata?.streamProviderSessionId,
        platform = platform,
        contentPosition = timeline?.contentPosition ?: MediaPosition(0),
        streamPosition = timeline?.streamPosition ?: MediaPosition(0),
        totalStreamDuration = timeline?.streamDuration,
        totalContentDuration = timeline?.contentDuration
    )

    /**
     * The ids come from the pre-start event, not from the loaded metadata. The start type is the
     * loaded transition type, or USER_INITIATED before any metadata, and is null for
     * EXIT_BEFORE_START. An event is always returned, though the interface allows null.
     */
    override fun toOutputEvent(type: StreamEventType, event: PreStartEvent): EventsModuleOutputEvent? =
        EventsModule.OutputEvent.Player(
            action = type.action,
            videoId = event.videoId,
            playbackStartType = (loaded?.transitionType ?: TransitionType.USER_INITIATED).takeIf {
                type != StreamEventType.EXIT_BEFORE_START
            },
            playbackId = event.playbackId
        )

    /**
     * Plain value holder behind schema(); as a data class, two schemas with the same fields
     * compare equal.
     */
    private data class Schema(
        override val videoId: String,
        override val playbackId: String,
        override val streamProviderSessionId: String?,
        override val platform: DevicePlatform,
        override val contentPosition: MediaPosition,
        override val streamPosition: MediaPosition,
        override val totalStreamDuration: Duration?,
        override val totalContentDuration: Duration?
    ) : EventStreamSchema
}
