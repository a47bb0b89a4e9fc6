package com.veltavo.adtech.core.adapters.playbackservice.request.helpers

import com.veltavo.adtech.common.extensions.toInt
import com.veltavo.adtech.core.adapters.playbackservice.request.PlaybackServiceRequestParameters
import com.veltavo.adtech.core.adapters.playbackservice.request.SerializablePlaybackServiceRequest
import com.veltavo.adtech.core.models.toStringList

/**
 * Maps the parameters into the serializable form, turning nested models into plain names and
 * values.
 */
internal fun PlaybackServiceRequestParameters.toSerializableRequest(): SerializablePlaybackServiceRequest {
    // Arguments are positional, so their order must match the constructor's parameters. Several
    // are strings, so a swap could still compile and send values in the wrong fields.
    return SerializablePlaybackServiceRequest(
        product,
        siteId.value,
        gdpr.toInt(),
        platform,
        playbackId,
        appBundle,
        sessionId,
        with(advertiser) {
            // The advertising id goes out under the name id.
            SerializablePlaybackServiceRequest.Advertiser(
                id = advertisingId,
                firstPlay = firstPlay.toInt(),
                fwDid = freewheelDeviceId,
                fwIsLat = freewheelLimitAdTracking.toInt(),
                nielsenAppId = nielsenAppId,
                interactiveCapabilities = interactiveAdCapabilities.toStringList(),
                fwGdprConsent = fwGdprConsent,
                adIdsSequence = adIdsSequence,
                adLivePlaybackLimit = adLivePlaybackLimit,
                gpaln = gpaln,
            )
        },
        with(device) {
            // The device type is sent by its enum name. The Player argument is positional and
            // must stay last.
            SerializablePlaybackServiceRequest.Device(
                language = language,
                make = make,
                model = model,
                osVersion = osVersion,
                type = type.name,
                os = os,
                SerializablePlaybackServiceRequest.Device.Player(
                    name = player.playerName,
                    version = player.playerVersion,
                )
            )
        },
        config.adDebug,
        SerializablePlaybackServiceRequest.StreamProvider(
            suspendBeaconing = streamProvider.suspendBeaconing.toInt(),
            hlsVersion = streamProvider.hlsVersion,
            pingConfig = streamProvider.pingConfig,
            version = streamProvider.version,
        ),
        SerializablePlaybackServiceRequest.Config(
            adProfile = config.adProfile,
            adNetworkId = config.adNetworkId,
        )
    )
}
