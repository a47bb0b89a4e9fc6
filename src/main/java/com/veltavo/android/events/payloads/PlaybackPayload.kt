package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.CastType
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType
import com.veltavo.android.events.payloads.errors.BelowMinimumValueError
import com.veltavo.android.events.payloads.errors.NegativeValueError
import com.google.gson.annotations.SerializedName
import com.nimbusds.langtag.LangTag

/**
 * Playback event. All constructor fields are required. Only streamTimer is range-checked, in init
 * and in setStreamTimer; positions and IDs are stored as given.
 */
class PlaybackPayload(
  private var videoId: String,

  private var streamProviderSessionId: String,
  /**
   * (asset | event | preplay | clip) Enum expected as string.
   */
  private var streamType: StreamType,
  /**
   * {vod | live} Enum expected as string.
   */
  private var playbackType: PlaybackType,
  /**
   * {streamStart, pauseStart, seekStart, bufferStart, seekStop, bufferStop, pauseStop, streamComplete, stop} Enum expected as string.
   */
  private var action: ActionType,
  /**
   * (true | false) Pause state of the video
   */
  private var isPaused: Boolean,
  /**
   * The number of milliseconds with the interval since the last event was sent. see streamPosition for the playhead position of the video asset. This is the actual time since the last event was sent
   */
  streamTimer: Long,
  /**
   * The position inside the content normalized to seconds including ad time.
   */
  private var contentPosition: Double,
  /**
   * The streams current position in floating point seconds relative to beginning of stream. This is the actual position where the heartbeat was sent
   */
  private var streamPosition: Double
) : DiscoveryPayload() {

  enum class PlayerMode {
    @SerializedName("default")
    DEFAULT,

    @SerializedName("fullScreen")
    FULL_SCREEN
  }

  enum class StreamQuality {
    /**
     * Written as the bare height with no "p", for example STREAM_QUALITY_720P becomes "720".
     */
    @SerializedName("240")
    STREAM_QUALITY_240P,

    @SerializedName("360")
    STREAM_QUALITY_360P,

    @SerializedName("480")
    STREAM_QUALITY_480P,

    @SerializedName("720")
    STREAM_QUALITY_720P,

    @SerializedName("1080")
    STREAM_QUALITY_1080P,

    @SerializedName("1440")
    STREAM_QUALITY_1440P,

    @SerializedName("2160")
    STREAM_QUALITY_2160P
  }

  /**
   * STREAM_START and START, and STREAM_COMPLETE and COMPLETE, serialize to different strings
   * ("streamStart" and "start", "streamComplete" and "complete"). Pick the one the receiver
   * expects.
   */
  enum class ActionType {
    @SerializedName("streamStart")
    STREAM_START,

    @SerializedName("start")
    START,

    @SerializedName("progress")
    PROGRESS,

    @SerializedName("pauseStart")
    PAUSE_START,

    @SerializedName("pauseStop")
    PAUSE_STOP,

    @SerializedName("seekStart")
    SEEK_START,

    @SerializedName("seekStop")
    SEEK_STOP,

    @SerializedName("bufferStart")
    BUFFER_START,

    @SerializedName("bufferStop")
    BUFFER_STOP,

    @SerializedName("resume")
    RESUME,

    @SerializedName("complete")
    COMPLETE,

    @SerializedName("stop")
    STOP,

    @SerializedName("streamComplete")
    STREAM_COMPLETE
  }

  private var audioLanguage: String? = null
  private var captionLanguage: String? = null
  private var castType: CastType? = null
  /**
   * closedCaption, personalized, plannedAds and videoStartTime have non-null defaults (false,
   * false, 0, 0), so they carry a value even if never set. The nullable fields stay null.
   */
  private var closedCaption: Boolean = false
  private var collectionId: String? = null
  private var downloadedContent: Boolean? = null
  private var offlineViewing: Boolean? = null
  private var personalized: Boolean = false
  private var plannedAds: Short = 0
  private var playbackId: String? = null
  private var playerMode: PlayerMode? = null

  /**
   * Nullable, but defaults to "ExoPlayer" until setPlayerName changes it.
   */
  private var playerName: String? = "ExoPlayer"

  private var streamQuality: StreamQuality? = null

  /**
   * The number of milliseconds with the interval since the last event was sent. see streamPosition for the playhead position of the video asset. This is the actual time since the last event was sent
   */
  private var streamTimer: Long = 0

  /**
   * universal ID of video
   */
  private var universalId: String? = null

  /**
   * value in epoch time (milliseconds) provided by client during playback request
   */
  private var videoStartTime: Long = 0

  /**
   * forensic watermark
   */
  private var vsp: String? = null

  /**
   * Placed after the streamTimer declaration so the default 0 is assigned first and then replaced
   * by the checked constructor value.
   */
  init {
    try {
      this.videoId = videoId
      setStreamTimer(streamTimer)
    } catch (error: Error) {
      throw error
    }
  }

  override fun getType(): EventType {
    return EventType.PLAYBACK
  }

  /**
   * Unique identifier for the content.
   */
  @Deprecated("do not directly use")
  fun getVideoId() = videoId

  fun setAction(actionType: ActionType): PlaybackPayload {
    this.action = actionType
    return this
  }

  fun setAudioLanguage(audioLanguage: String): PlaybackPayload {
    this.audioLanguage = audioLanguage
    return this
  }

  fun setCaptionLanguage(captionLanguage: LangTag): PlaybackPayload {
    // Only the text from toString() of the argument is stored, not the object itself.
    this.captionLanguage = captionLanguage.toString()
    return this
  }

  fun setCastType(castType: CastType): PlaybackPayload {
    this.castType = castType
    return this
  }

  /**
   * (true | false) Show if content was viewed with closed caption mode on
   */
  fun setClosedCaption(closedCaption: Boolean): PlaybackPayload {
    this.closedCaption = closedCaption
    return this
  }

  /**
   * FKA series ID or terminal ID from MPX
   */
  fun setCollectionId(collectionId: String): PlaybackPayload {
    this.collectionId = collectionId
    return this
  }

  /**
   * The position inside the content normalized to seconds including ad time.
   */
  fun setContentPosition(contentPosition: Double): PlaybackPayload {
    // Seconds as a Double. No range check, so a negative value is kept.
    this.contentPosition = contentPosition
    return this
  }

  fun setDownloadedContent(downloadedContent: Boolean): PlaybackPayload {
    this.downloadedContent = downloadedContent
    return this
  }

  fun setIsPaused(isPaused: Boolean): PlaybackPayload {
    this.isPaused = isPaused
    return this
  }

  fun setOfflineViewing(offlineViewing: Boolean): PlaybackPayload {
    this.offlineViewing = offlineViewing
    return this
  }

  fun setPersonalized(personalized: Boolean): PlaybackPayload {
    this.personalized = personalized
    return this
  }

  /**
   * Number of ads planned for an ad break by the ad server for the ad break. Clip streamTypes should have a plannedAds value of 0
   */
  fun setPlannedAds(plannedAds: Short): PlaybackPayload {
    // Zero is valid, and clip streams should use it. Negatives throw; Short caps the count at
    // 32767.
    if (plannedAds < 0) {
      throw NegativeValueError("plannedAds")
    }
    this.plannedAds = plannedAds
    return this
  }

  fun setPlaybackId(playbackId: String): PlaybackPayload {
    this.playbackId = playbackId
    return this
  }

  /**
   * {VOD | LIVE} Enum expected as string. (VOD = Allows for pause and rewind. Live stream only allows for limited pause or offsets)
   */
  fun setPlaybackType(playbackType: PlaybackType): PlaybackPayload {
    this.playbackType = playbackType
    return this
  }

  /**
   * {default, fullScreen} Enum expected as string
   */
  fun setPlayerMode(playerMode: PlayerMode): PlaybackPayload {
    this.playerMode = playerMode
    return this
  }

  /**
   * Name of player such as DASH, Flash, ExoPlayer, etc.
   */
  fun setPlayerName(playerName: String): PlaybackPayload {
    this.playerName = playerName
    return this
  }

  /**
   * The streams current position in floating point seconds relative to beginning of stream. This is the actual position where the heartbeat was sent
   */
  fun setStreamPosition(streamPosition: Double): PlaybackPayload {
    this.streamPosition = streamPosition
    return this
  }

  /**
   * Additional ID to track session, i.e. necessary for OVP. The user has no control over this - needs to be passed along from the streaming provider.
   */
  fun setStreamProviderSessionId(streamProviderSessionId: String): PlaybackPayload {
    this.streamProviderSessionId = streamProviderSessionId
    return this
  }

  /**
   * Used to indicate values of in 480p, 720p, 1080p, 1440p, 2160p etc
   */
  fun setStreamQuality(streamQuality: StreamQuality): PlaybackPayload {
    this.streamQuality = streamQuality
    return this
  }

  /**
   * The number of milliseconds with the interval since the last event was sent. see streamPosition for the playhead position of the video asset. This is the actual time since the last event was sent
   */
  @Throws(BelowMinimumValueError::class)
  fun setStreamTimer(streamTimer: Long): PlaybackPayload {
    // Same check as in init, so a value rejected at construction is also rejected here.
    if (streamTimer < 0) {
      throw NegativeValueError("streamTimer")
    }

    this.streamTimer = streamTimer
    return this
  }

  /**
   * (asset | event | preplay | clip) Enum expected as string.
   */
  fun setStreamType(streamType: StreamType): PlaybackPayload {
    this.streamType = streamType
    return this
  }

  /**
   * universal ID of video
   */
  fun setUniversalId(universalId: String): PlaybackPayload {
    this.universalId = universalId
    return this
  }

  fun setVideoId(videoId: String): PlaybackPayload {
    this.videoId = videoId
    return this
  }

  /**
   * value in epoch time (milliseconds) provided by client during playback request
   */
  fun setVideoStartTime(videoStartTime: Long): PlaybackPayload {
    // Epoch milliseconds, so a time in seconds must be multiplied by 1000 first. No range check.
    this.videoStartTime = videoStartTime
    return this
  }

  /**
   * forensic watermark
   */
  fun setVsp(vsp: String): PlaybackPayload {
    this.vsp = vsp
    return this
  }
}
