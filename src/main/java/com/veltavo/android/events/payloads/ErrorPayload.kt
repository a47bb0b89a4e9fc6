package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.CastType
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.enums.StreamType
import com.veltavo.android.events.payloads.errors.BelowMinimumValueError
import com.veltavo.android.events.payloads.errors.NegativeValueError
import com.google.gson.annotations.SerializedName

/**
 * Error event. type is a plain String, not an enum, so any text is accepted. The values listed on
 * setType are by convention only.
 */
class ErrorPayload(
    private var action: ActionType,
    private var type: String,
    private var code: String
) : DiscoveryPayload() {

    /**
     * Serialized as "userFacing" or "internal".
     */
    enum class ActionType {
        @SerializedName("userFacing")
        USER_FACING,

        @SerializedName("internal")
        INTERNAL
    }

    /**
     * Optional. It stays null until setSeverity is called.
     */
    enum class Severity {
        @SerializedName("debug")
        DEBUG,

        @SerializedName("info")
        INFO,

        @SerializedName("warn")
        WARN,

        @SerializedName("error")
        ERROR,

        @SerializedName("fatal")
        FATAL
    }

    /**
     * Immutable key/value pair; both parts are required and non-null.
     */
    class ErrorCTA(private val key: String, private val value: String)

    private var contentDetails: ContentDetails? = null
    private var contentId: String? = null
    /**
     * Starts null. addErrorCTA needs setCta to have supplied a list first, because the !! there
     * throws on null.
     */
    private var cta: ArrayList<ErrorCTA>? = null
    private var display: String? = null
    private var downloadedContent: Boolean? = null
    private var locale: String? = null
    private var message: String? = null
    private var name: String? = null
    private var offlineViewing: Boolean? = null
    private var screenName: String? = null
    private var screenURI: String? = null
    private var severity: Severity? = null
    private var universalId: String? = null

    /**
     * Appends to the same list object passed to setCta, since that list is stored by reference, so
     * the caller's list grows too.
     */
    @Deprecated("")
    fun addErrorCTA(errorCTA: ErrorCTA) {
        cta!!.add(errorCTA)
    }

    override fun getType(): EventType {
        return EventType.ERROR
    }

    /**
     * {userFacing, internal} Enum expected as string.
     */
    fun setAction(type: ActionType): ErrorPayload {
        this.action = type
        return this
    }

    /**
     * Error code as string - [videoError, videoLicenseError, etc...]
     */
    fun setCode(code: String): ErrorPayload {
        this.code = code
        return this
    }

    fun setContentDetails(contentDetails: ContentDetails): ErrorPayload {
        this.contentDetails = contentDetails
        return this
    }

    /**
     * ID of content being rendered in video player
     */
    fun setContentId(contentId: String) {
        // Returns Unit, so unlike most setters here it cannot be chained. setCta, setDisplay,
        // setScreenName, setScreenURI and setSeverity behave the same way.
        this.contentId = contentId
    }

    fun setCta(cta: ArrayList<ErrorCTA>) {
        this.cta = cta
    }

    /**
     * Represents if this error is considered a blocking context error.
     */
    fun setDisplay(display: String?) {
        // The only setter here that accepts null; passing null clears the value.
        this.display = display
    }

    fun setDownloadedContent(downloadedContent: Boolean): ErrorPayload {
        this.downloadedContent = downloadedContent
        return this
    }

    /**
     * Specifies which language the user experienced the message in
     */
    fun setLocale(locale: String): ErrorPayload {
        this.locale = locale
        return this
    }

    /**
     * The message of the error to assist in debugging.
     */
    fun setMessage(message: String): ErrorPayload {
        this.message = message
        return this
    }

    /**
     * Short identifier for code associated with the error, i.e. MOB1001 [code=Player error name=Media failed to download message=MediaProtectionManager -> "lic acquire fail"]
     */
    fun setName(name: String): ErrorPayload {
        this.name = name
        return this
    }

    fun setOfflineViewing(offlineViewing: Boolean): ErrorPayload {
        this.offlineViewing = offlineViewing
        return this
    }

    /**
     * Errors triggered outside of a app view for example online signup wont have a screenName or screenURI
     */
    fun setScreenName(screenName: String) {
        this.screenName = screenName
    }

    fun setScreenURI(screenURI: String) {
        this.screenURI = screenURI
    }

    /**
     * Severity level of the error, i.e. DEBUG, INFO, WARN, ERROR, FATAL
     */
    fun setSeverity(severity: Severity) {
        this.severity = severity
    }

    /**
     * {videoLicenseError, videoInitError, videoCaptionsError, heartbeatError, videoError, videoUiError, authError, downloadError, paymentError, totalSessionError}
     */
    fun setType(type: String): ErrorPayload {
        this.type = type
        return this
    }

    fun setUniversalId(universalId: String): ErrorPayload {
        this.universalId = universalId
        return this
    }

    /**
     * Playback context attached to an error. videoId and streamType go to Content. Only
     * streamTimer is range-checked; the two positions are stored as given.
     */
    class ContentDetails(
        videoId: String,
        streamType: StreamType,
        private var streamProviderSessionId: String,
        streamTimer: Long,
        private var contentPosition: Double,
        private var streamPosition: Double
    ) : Content(videoId, streamType) {

        private var castType: CastType? = null
        private var playbackID: String? = null
        /**
         * Used unless setPlayerName overrides it.
         */
        private var playerName: String = "ExoPlayer"
        private var streamTimer: Long = 0

        /**
         * Kept below the streamTimer declaration so the default 0 is assigned first and then
         * replaced by the checked value.
         */
        init {
            // Zero is allowed; a negative value throws NegativeValueError and no instance is
            // created.
            if (streamTimer < 0) {
                throw NegativeValueError("streamTimer")
            }

            this.streamTimer = streamTimer
        }

        fun setCastType(castType: CastType): ContentDetails {
            this.castType = castType
            return this
        }

        /**
         * The position inside the content normalized to seconds including ad time.
         */
        fun setContentPosition(contentPosition: Double): ContentDetails {
            this.contentPosition = contentPosition
            return this
        }

        fun setPlaybackID(playbackID: String): ContentDetails {
            this.playbackID = playbackID
            return this
        }

        fun setPlayerName(playerName: String): ContentDetails {
            this.playerName = playerName
            return this
        }

        /**
         * The streams current position in floating point seconds relative to beginning of stream. This is the actual position where the heartbeat was sent
         */
        fun setStreamPosition(streamPosition: Double): ContentDetails {
            this.streamPosition = streamPosition
            return this
        }

        /**
         * Additional ID to track session, i.e. necessary for OVP. The user has no control over this - needs to be passed along from the streaming provider.
         */
        fun setStreamProviderSessionId(streamProviderSessionId: String): ContentDetails {
            this.streamProviderSessionId = streamProviderSessionId
            return this
        }

        /**
         * The number of milliseconds with the interval since the last event was sent. see streamPosition for the playhead position of the video asset. This is the actual time since the last event was sent
         */
        @Throws(BelowMinimumValueError::class)
        fun setStreamTimer(streamTimer: Long): ContentDetails {
            if (streamTimer < 0) {
                throw NegativeValueError("streamTimer")
            }

            this.streamTimer = streamTimer
            return this
        }
    }
}
