package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType
import com.google.gson.annotations.SerializedName

/**
 * Download event. action and videoId are required; every other field stays null until its setter
 * runs. Setters return this, so calls chain.
 */
class DownloadPayload(
    private var action: ActionType,
    private var videoId: String

) : DiscoveryPayload() {

    /**
     * Optional. Gson writes the constant as its SerializedName string, for example INQUEUE becomes
     * "InQueue".
     */
    enum class DownloadState {
        @SerializedName("InQueue")
        INQUEUE,

        @SerializedName("InProgress")
        INPROGRESS
    }

    enum class Party {

        @SerializedName("user")
        USER,
        @SerializedName("system")
        SYSTEM
    }

    /**
     * Each action is written with a "Download" prefix, for example PAUSED becomes "DownloadPaused"
     * and QUARTILE becomes "DownloadQuartile".
     */
    enum class ActionType {
        @SerializedName("DownloadInitiated")
        INITIATED,

        @SerializedName("DownloadDenied")
        DENIED,

        @SerializedName("DownloadQueued")
        QUEUED,

        @SerializedName("DownloadStart")
        START,

        @SerializedName("DownloadComplete")
        COMPLETE,

        @SerializedName("DownloadPaused")
        PAUSED,

        @SerializedName("DownloadResumed")
        RESUMED,

        @SerializedName("DownloadCancelled")
        CANCELLED,

        @SerializedName("DownloadError")
        ERROR,

        @SerializedName("DownloadDeleted")
        DELETED,

        @SerializedName("DownloadExpired")
        EXPIRED,

        @SerializedName("DownloadRenewed")
        RENEWED,

        @SerializedName("DownloadQuartile")
        QUARTILE
    }

    /**
     * None of the setters below check their input. The ranges in their notes, such as completion
     * 0-100 or quartile 25/50/75, are not enforced here.
     */
    private var bandwidth: Int? = null
    private var completion: Int? = null
    /**
     * The array is stored as given, not copied, so later changes to the caller's array show up
     * here.
     */
    private var denialReason: Array<String>? = null
    private var downloadDeleteSuccess: Boolean? = null
    private var downloadId: String? = null
    private var downloadState: DownloadState? = null
    private var numInQueue: Int? = null
    private var party: Party? = null
    private var quartile: Int? = null
    private var reason: String? = null
    private var screenName: String? = null
    private var screenURI: String? = null
    private var totalDownloadsCount: Int? = null
    private var totalDownloadsLimit: Int? = null
    private var universalId: String? = null

    override fun getType(): EventType {
        return EventType.DOWNLOAD
    }

    /**
     * Action performed on download. Enum expected as string.
     */
    fun setAction(type: ActionType): DownloadPayload {
        this.action = type
        return this
    }

    /**
     * Bandwidth in bits per second (as an integer, no punctuation, eg 1766400)
     */
    fun setBandwidth(bandwidth: Int): DownloadPayload {
        this.bandwidth = bandwidth
        return this
    }

    /**
     * int. numeric value for completion/percent value, 0-100
     */
    fun setCompletion(completion: Int): DownloadPayload {
        // Not clamped: 150 or -1 is stored as passed.
        this.completion = completion
        return this
    }

    /**
     * Array of string/enum values - eg ['accepted badge required', 'no connection']. Reasons can be null.
     */
    fun setDenialReason(denialReason: Array<String>): DownloadPayload {
        this.denialReason = denialReason
        return this
    }

    fun setDownloadDeleteSuccess(downloadDeleteSuccess: Boolean): DownloadPayload {
        this.downloadDeleteSuccess = downloadDeleteSuccess
        return this
    }

    /**
     * The download identifier defined by the system GUID as a string
     */
    fun setDownloadId(downloadId: String): DownloadPayload {
        this.downloadId = downloadId
        return this
    }

    /**
     * Can be null for certain types of events
     */
    fun setDownloadState(downloadState: DownloadState): DownloadPayload {
        this.downloadState = downloadState
        return this
    }

    /**
     * int. eg 4, 12
     */
    fun setNumInQueue(numInQueue: Int): DownloadPayload {
        this.numInQueue = numInQueue
        return this
    }

    /**
     * High level abstract party that initiated the event
     */
    fun setParty(party: Party): DownloadPayload {
        this.party = party
        return this
    }

    /**
     * Update from the client of the current quartile of the download process
     * (25 means 25% completed, 50 means 50% completed, 75 means 75% completed)
     */
    fun setQuartile(quartile: Int): DownloadPayload {
        // Any Int is kept. 25 means a quarter done, but 30 would be stored as well.
        this.quartile = quartile
        return this
    }

    /**
     * {accepted_badge_required, no connection} Reason why download denied.
     * For use with download denied/error events. Can be null
     */
    fun setReason(reason: String): DownloadPayload {
        this.reason = reason
        return this
    }

    fun setScreenName(screenName: String): DownloadPayload {
        this.screenName = screenName
        return this
    }

    fun setScreenURI(screenURI: String): DownloadPayload {
        this.screenURI = screenURI
        return this
    }

    /**
     * int. eg 12, 32
     */
    fun setTotalDownloadsCount(totalDownloadsCount: Int): DownloadPayload {
        this.totalDownloadsCount = totalDownloadsCount
        return this
    }

    /**
     * int. eg 100 ,25
     */
    fun setTotalDownloadsLimit(totalDownloadsLimit: Int): DownloadPayload {
        this.totalDownloadsLimit = totalDownloadsLimit
        return this
    }

    fun setUniversalId(universalId: String): DownloadPayload {
        this.universalId = universalId
        return this
    }

    /**
     * Replaces the videoId given to the constructor.
     */
    fun setVideoId(videoId: String): DownloadPayload {
        this.videoId = videoId
        return this
    }
}
