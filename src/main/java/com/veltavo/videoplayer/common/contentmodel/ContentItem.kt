package com.veltavo.videoplayer.common.contentmodel

import com.veltavo.videoplayer.common.core.MediaFlags
import com.veltavo.videoplayer.common.core.PlaybackType
import com.google.android.exoplayer2.C

/**
 * One item the player plays: its id and what is known about it before and after its stream is
 * resolved.
 */
class ContentItem(
    val videoId: String = "",
    val metadata: Metadata = Metadata()
) {
    constructor(id: String, metadata: ContentMetadata2) : this(id, metadata.toMetadata())

    /**
     * Set once the content resolver has found the item's stream.
     */
    var playbackInfo: PlaybackInfo? = null

    val contentMetadata: Metadata? get() = metadata
    val extras: MutableMap<String, Any?> get() = metadata.extras
    val playbackType: PlaybackType? get() = metadata.playbackType

    val id: String get() = videoId

    fun id(): String = videoId
    fun contentId(): String? = playbackInfo?.contentId
    fun metadata(): ContentMetadata = ContentMetadata(metadata)

    override fun toString(): String = "ContentItem($videoId, ${metadata.title})"

    data class Metadata(
        val title: String = "",
        val streamingUrl: String? = null,
        val type: MediaFlags = MediaFlags.Vod,
        val duration: MediaDuration = MediaDuration.Default,
        val description: String = "",
        val runtimeMs: Long? = null,
        val showName: String = "",
        val extras: MutableMap<String, Any?> = mutableMapOf()
    ) {
        var playbackType: PlaybackType? = null

        operator fun get(key: String): Any? = extras[key]

        fun textColor(): String? = extras["TEXT_COLOR"] as? String
    }

    /**
     * The item's metadata as the app's screens and the media session read it.
     */
    class ContentMetadata(val metadata: Metadata) {
        fun type(): MediaFlags.Type = if (metadata.type == MediaFlags.Vod) MediaFlags.Type.VIDEO else MediaFlags.Type.CHANNEL
    }

    /**
     * Title and extra values of a playlist item, as a playlist component builds them.
     */
    class ContentMetadata2(val title: String, val additionalMetadata: Map<String, Any?> = emptyMap()) {
        fun toMetadata(): Metadata = Metadata(title = title, extras = additionalMetadata.toMutableMap())
    }

    /**
     * What the content resolver found for the item.
     */
    data class PlaybackInfo(
        val url: String,
        val streamType: MediaFlags = MediaFlags.Vod,
        val startType: PlaybackType? = null,
        val contentId: String? = null,
        val captionsUrl: String? = null,
        val captionsLanguage: String? = null
    )

    enum class StreamType(private val formatId: Int) {
        DASH(C.CONTENT_TYPE_DASH),
        HLS(C.CONTENT_TYPE_HLS),
        PROGRESSIVE(C.CONTENT_TYPE_OTHER);

        fun formatId(): Int = formatId
    }
}
