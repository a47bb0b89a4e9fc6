/*
 * Builds the event payload for a chapter action (start, complete or skip) during playback. The
 * constructor passes the session id, both positions, the playback type and a Content made from
 * videoId and streamType up to StreamPayloadBase, and keeps the chapter fields itself. Chapter
 * index, chapter duration and stream timer are checked for negative values both at construction
 * and by their setters. Every setter returns the same instance, so calls can be chained after
 * construction.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.StreamPayloadBase
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType
import com.veltavo.android.events.payloads.errors.BelowMinimumValueError
import com.veltavo.android.events.payloads.errors.NegativeValueError
import com.google.gson.annotations.SerializedName

class ChapterPayload(
    steamProviderSessionId: String,
    private var action: ActionType,
    streamTimer: Long,
    contentPosition: Double,
    streamPosition: Double,
    chapterIndex: Short,
    chapterDuration: Int,
    playbackType: PlaybackType,
    videoId: String,
    streamType: StreamType
) : StreamPayloadBase(
    steamProviderSessionId,
    streamPosition,
    contentPosition,
    playbackType,
    Content(videoId, streamType)
) {

    /**
     * {start, complete, skip}
     * Action performed on chapter.
     */
    enum class ActionType {
        /**
         * With Gson these constants are written as the lowercase names given in SerializedName,
         * not as the Kotlin constant names.
         */
        @SerializedName("start")
        START,

        @SerializedName("complete")
        COMPLETE,

        @SerializedName("skip")
        SKIP
    }

    /**
     * Length of the chapter.
     */
    private var chapterDuration: Int = 0

    /**
     * Zero-based index identifying the sequence number of the chapter.
     */
    private var chapterIndex: Short = 0

    /**
     * Number of milliseconds since the video started.
     */
    private var streamTimer: Long = 0

    /**
     * These three stay null unless their setters are called.
     */
    private var playbackId: String? = null

    private var downloadedContent: Boolean? = null

    private var offlineViewing: Boolean? = null

    /**
     * Kotlin runs field initializers and init blocks in declaration order, so this block runs
     * after the zero defaults above and replaces them with the checked constructor values; placed
     * above those fields, the defaults would overwrite them with 0.
     */
    init {
        try {
            setChapterIndex(chapterIndex)
            setChapterDuration(chapterDuration)
            setStreamTimer(streamTimer)
        } catch (error: Error) {
            throw error
        }
    }

    override fun getType(): EventType {
        return EventType.CHAPTER
    }

    fun setAction(actionType: ActionType): ChapterPayload {
        this.action = actionType
        return this
    }

    /**
     * Length of the chapter.
     */
    @Throws(BelowMinimumValueError::class)
    fun setChapterDuration(chapterDuration: Int): ChapterPayload {
        // Zero is allowed; -1 throws NegativeValueError("chapterDuration") before assignment, so
        // the earlier value is kept.
        if (chapterDuration < 0) {
            throw NegativeValueError("chapterDuration")
        }
        this.chapterDuration = chapterDuration
        return this
    }

    /**
     * Zero-based index identifying the sequence number of the chapter.
     */
    @Throws(BelowMinimumValueError::class)
    fun setChapterIndex(chapterIndex: Short): ChapterPayload {
        // The Short is compared as a number, so index 0 passes and -1 throws.
        if (chapterIndex < 0) {
            throw NegativeValueError("chapterIndex")
        }
        this.chapterIndex = chapterIndex
        return this
    }

    fun setDownloadedContent(downloadedContent: Boolean): ChapterPayload {
        this.downloadedContent = downloadedContent
        return this
    }

    fun setOfflineViewing(offlineViewing: Boolean): ChapterPayload {
        this.offlineViewing = offlineViewing
        return this
    }

    fun setPlaybackId(playbackId: String): ChapterPayload {
        this.playbackId = playbackId
        return this
    }

    /**
     * Number of milliseconds since the video started.
     */
    @Throws(BelowMinimumValueError::class)
    fun setStreamTimer(streamTimer: Long): ChapterPayload {
        // Same check as the other setters: 0 ms passes, while -5 throws and leaves streamTimer
        // unchanged.
        if (streamTimer < 0) {
            throw NegativeValueError("streamTimer")
        }
        this.streamTimer = streamTimer
        return this
    }
}
