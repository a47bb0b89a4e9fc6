/*
 * Describes the JSON body of a playback request as kotlinx serialization classes, with nested
 * advertiser, device, player, stream-provider and config objects holding only strings, numbers,
 * lists and nulls.
 */
package com.veltavo.adtech.core.adapters.playbackservice.request

import kotlinx.serialization.Serializable

/**
 * The playback request as the playback service reads it: names and plain values only.
 */
@Serializable
internal data class SerializablePlaybackServiceRequest(
    val product: String,
    val siteId: String,
    val gdpr: Int,
    val platform: String,
    val playbackId: String,
    val appBundle: String,
    val sessionId: String,
    val advertiser: Advertiser,
    val device: Device,
    val adDebug: String?,
    val streamProvider: StreamProvider,
    val config: Config
) {
    /**
     * Flags such as firstPlay and fwIsLat are carried as Int, not Boolean; the IDs and consent
     * values are nullable strings.
     */
    @Serializable
    data class Advertiser(
        val id: String?,
        val firstPlay: Int,
        val fwDid: String?,
        val fwIsLat: Int,
        val nielsenAppId: String?,
        val interactiveCapabilities: List<String>,
        val fwGdprConsent: String?,
        val adIdsSequence: String?,
        val adLivePlaybackLimit: Int?,
        val gpaln: String?
    )

    /**
     * Describes the device making the request; the player's name and version sit in their own
     * nested object.
     */
    @Serializable
    data class Device(
        val language: String,
        val make: String,
        val model: String,
        val osVersion: String,
        val type: String,
        val os: String,
        val player: Player
    ) {
        @Serializable
        data class Player(val name: String, val version: String)
    }

    /**
     * suspendBeaconing and pingConfig are carried as Int; hlsVersion and version may be null.
     */
    @Serializable
    data class StreamProvider(
        val suspendBeaconing: Int,
        val hlsVersion: Int?,
        val pingConfig: Int,
        val version: String?
    )

    /**
     * Both ad settings are optional strings.
     */
    @Serializable
    data class Config(val adProfile: String?, val adNetworkId: String?)
}
