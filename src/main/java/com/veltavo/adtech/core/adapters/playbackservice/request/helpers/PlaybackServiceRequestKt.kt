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
        siteId.id,
        isGdpr.toInt(),
        platform,
        playbackId,
        appBundle,
        sessionId,
        with(advertiser) {
            // The advertiser description is sent under the name comment.
            SerializablePlaybackServiceRequest.Advertiser(
                id = id,
                name = name,
                typeId = typeId.toInt(),
                categoryId = categoryId.toInt(),
                url = url,
                tags = tags.toStringList(),
                region = region,
                code = code,
                rank = rank,
                comment = description,
            )
        },
        with(device) {
            // The OS is sent by its enum name. The Player argument is positional and must stay
            // last.
            SerializablePlaybackServiceRequest.Device(
                id = id,
                model = model,
                manufacturer = manufacturer,
                osVersion = osVersion,
                type = type,
                os = os.name,
                SerializablePlaybackServiceRequest.Device.Player(
                    name = player.name,
                    version = player.version,
                )
            )
        },
        config.url,
        SerializablePlaybackServiceRequest.StreamProvider(
            type = streamProvider.type.toInt(),
            name = streamProvider.name,
            id = streamProvider.id,
            url = streamProvider.url,
        ),
        SerializablePlaybackServiceRequest.Config(
            timeout = config.timeout,
            retries = config.retries,
        )
    )
}
