package com.veltavo.adtech.core.adapters.playbackservice.request

import com.veltavo.adtech.core.models.Device as DeviceType
import com.veltavo.adtech.core.models.InteractiveAdCapability
import com.veltavo.adtech.core.models.Market

/**
 * Parameters for a playback request to the playback service.
 *
 * @property gdpr is GDPR enabled.
 * @property product product ID.
 * @property siteId site (market) of the request.
 * @property platform FreeWheel platform.
 * @property playbackId is the id of the video.
 * @property appBundle app bundle identifier.
 * @property sessionId is the session id.
 * @property advertiser information about user along with their config overrides.
 * @property streamProvider information about the stream provider along with their config overrides.
 * @property device information about the user device.
 * @property config publisher level adtech config
 */
internal data class PlaybackServiceRequestParameters(
    val gdpr: Boolean,
    val product: String,
    val siteId: Market,
    val platform: String,
    val playbackId: String,
    val appBundle: String,
    val sessionId: String,
    val advertiser: Advertiser,
    val streamProvider: StreamProvider,
    val device: DeviceConfig,
    val config: Config
) {
    /**
     * Playback Service request properties provided by the client application.
     *
     * @property advertisingId Advertising ID (IDFA or AAID).
     * @property firstPlay Indicates whether this request is for first play or not.
     * @property freewheelDeviceId device id passed to FreeWheel.
     * @property freewheelLimitAdTracking Indicates whether ad tracking is limited.
     * @property nielsenAppId Nielsen OCR app selector.
     * @property interactiveAdCapabilities interactive ad capabilities supported by the client.
     * @property fwGdprConsent FreeWheel gdpr consent string.
     * @property adIdsSequence Ad ids sequence from the video player config.
     * @property adLivePlaybackLimit Ad live playback limit from the video player config.
     * */
    internal data class Advertiser(
        val advertisingId: String?,
        val firstPlay: Boolean,
        val freewheelDeviceId: String?,
        val freewheelLimitAdTracking: Boolean,
        val nielsenAppId: String?,
        val interactiveAdCapabilities: List<InteractiveAdCapability>,
        val fwGdprConsent: String?,
        val adIdsSequence: String?,
        val adLivePlaybackLimit: Int?,
        val gpaln: String?
    )

    /**
     * Stream provider used to play video.
     *
     * @property suspendBeaconing indicates whether beaconing should be paused.
     * @property hlsVersion hls version control.
     * @property pingConfig ping configuration flag.
     * @property version version sent with the stream provider parameters.
     * */
    internal data class StreamProvider(
        val suspendBeaconing: Boolean,
        val hlsVersion: Int?,
        val pingConfig: Int,
        val version: String?
    )

    /**
     * Information about the device that will be playing back the video.
     *
     * @property language language of the user's device.
     * @property make make of the user's device.
     * @property model model of the user's device.
     * @property os operating system of the user's device.
     * @property osVersion operating system version of the user's device.
     * @property type type of device.
     * @property player is the property to provide player specific preferences.
     **/
    internal data class DeviceConfig(
        val language: String,
        val make: String,
        val model: String,
        val os: String,
        val osVersion: String,
        val type: DeviceType.Type,
        val player: Player,
    ) {
        /**
         * Name and version of the player, nested inside DeviceConfig. It has no visibility
         * modifier, so it is public, but it can only be reached through the internal outer
         * classes, which keeps it within the module. Being a data class, it compares by value. The
         * generated equals and hashCode of DeviceConfig, and of PlaybackServiceRequestParameters
         * above it, therefore treat two requests with the same player name and version as equal,
         * not just two that share the same Player instance. Both fields are non-null, so every
         * request must carry a player name and version.
         */
        data class Player(
            val playerName: String,
            val playerVersion: String
        )
    }

    /**
     * SDK config at publisher level.
     *
     * @property adDebug debug ad value, set when ad debugging is enabled.
     * @property adProfile ad profile override.
     * @property adNetworkId ad network id override.
     * */
    internal data class Config(
        val adDebug: String?,
        val adProfile: String?,
        val adNetworkId: String?
    )
}
