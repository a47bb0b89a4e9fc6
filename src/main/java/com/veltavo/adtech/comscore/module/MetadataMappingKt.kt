package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.common.extensions.encode
import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.comscore.domain.ComscoreAssetMetadata
import com.veltavo.adtech.comscore.domain.ComscoreContent
import com.veltavo.adtech.comscore.domain.ComscoreEpisode
import com.veltavo.adtech.comscore.domain.ComscoreStreamMetadata
import com.veltavo.adtech.core.models.ProgramMetadata
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.TransitionType
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent

/** Creates linear or live stream metadata with comscore-specific parameters. */
fun createLinearMetadata(
    loadedMetadata: LoadedMetadataEvent,
    session: Session,
    config: StreamingConfig,
    customLabels: Map<String, String>
): ComscoreStreamMetadata {
    // A null device info counts as not TV.
    val isTv = session.deviceInfo?.isTv == true
    // The program id is reported only on TV devices; other devices, or a missing id, give "*null".
    val tid = if (isTv) (loadedMetadata.programMetadata.analyticsId ?: "*null") else "*null"
    // Map plus keeps the right-hand value on a duplicate key, so these mms_auto and mms_tid values
    // override any passed in.
    return LinearStreamMetadata(loadedMetadata,
        config,
        jicCustomLabels = customLabels +
            mapOf(
                "mms_auto" to "no",
                "mms_tid" to tid
            ))
}

/**
 * Builds the Comscore content metadata for the loaded stream together with a factory for the
 * metadata of its ads.
 *
 * The custom labels hold the channel number, the device id and the site values of the
 * configuration, and for Telia content also the origin code. VOD streams get episode metadata,
 * all other streams linear metadata.
 *
 * @param loadedMetadata The event carrying the program metadata
 * @param sessionMetadata The session carrying the device id
 * @param config The Comscore configuration
 * @return The content metadata and the factory for ad metadata
 */
fun buildMetadata(
    loadedMetadata: LoadedMetadataEvent,
    sessionMetadata: Session,
    config: StreamingConfig
): Pair<ComscoreContent, AdMetadataFactory> {
    val metadata = loadedMetadata.programMetadata
    // A missing origin code for a "telia" program gives "origcode=0".
    val telia: Map<String, String> = if (metadata.channelName == "telia") {
        mapOf(
            "mms_values" to
                "origcode=${metadata.channelAlternateId ?: '0'}"
        )
    } else emptyMap()
    val clnr = config.channelId?.toString() ?: "*null"
    // The Telia map comes first, and the map added after it never repeats its key.
    val customLabels: Map<String, String> = telia +
        mapOf(
            "mms_clnr" to clnr,
            "mms_deviceid" to resolveDeviceId(config.platform, sessionMetadata.deviceId),
            "ns_site" to (config.deviceModel ?: "*null"),
            "ns_vsite" to (config.playerId ?: "*null"),
            "mms_subsite" to (config.environment ?: "*null"))
    // Every stream type other than VOD, including live, gets linear metadata.
    val content: ComscoreContent = if (loadedMetadata.streamType == StreamType.VOD) {
        createVodMetadata(loadedMetadata, sessionMetadata, config, customLabels)
    } else {
        createLinearMetadata(loadedMetadata, sessionMetadata, config, customLabels)
    }
    // The factory closes over this content, so every ad it builds starts from the same content
    // labels.
    val factory = object : AdMetadataFactory {
        override fun createAd(ad: LinearAd, adBreak: AdBreak): ComscoreAssetMetadata {
            return createAdMetadata(loadedMetadata, config, content, ad, adBreak)
        }
    }
    return Pair(content, factory)
}

/** Creates ad metadata with device and campaign context. */
fun createAdMetadata(
    loadedMetadata: LoadedMetadataEvent,
    config: StreamingConfig,
    mmsMetadata: ComscoreContent,
    ad: LinearAd,
    adBreak: AdBreak
): ComscoreAssetMetadata {
    val streamType = loadedMetadata.streamType
    val deviceModel = config.deviceModel

    val adMetadata = ad.adSourceMetadata

    // Ad labels are added after the content labels and win on a duplicate key; missing ad source
    // metadata gives "*null" for all three ids.
    return AdMetadataImpl(
        ad = ad,
        adBreak = adBreak,
        streamType = streamType,
        adId = deviceModel,
        customLabels = mmsMetadata.customLabels +
            mapOf(
                "mms_adid" to (adMetadata?.adId ?: "*null"),
                "mms_campaignid" to (adMetadata?.campaignId ?: "*null"),
                "mms_customadid" to (adMetadata?.customAdId ?: "*null"))
    )
}

/** Creates on-demand (VOD) metadata */
fun createVodMetadata(
    loadedMetadata: LoadedMetadataEvent,
    session: Session,
    config: StreamingConfig,
    customLabels: Map<String, String>
): ComscoreEpisode {
    // This when has no else, so a new transition type will not compile until it is mapped here.
    val auto = when (loadedMetadata.transitionType) {
        TransitionType.CONTINUOUS, TransitionType.AUTO -> "yes"

        TransitionType.USER_INITIATED, TransitionType.END_CARD -> "no"
    }
    val isTv = session.deviceInfo?.isTv == true
    // TV devices always report "000000"; other devices report the external id, or "N/A" when it is
    // missing.
    val tid = if (isTv) "000000" else (loadedMetadata.programMetadata.showCode ?: "N/A")
    // Only episodes and trailers get a specific format; every other kind is generic.
    val mediaFormat = when (loadedMetadata.programMetadata.videoContentType) {
        ProgramMetadata.ContentKind.EPISODE -> ComscoreContent.MediaFormat.FULL_CONTENT_EPISODE
        ProgramMetadata.ContentKind.TRAILER -> ComscoreContent.MediaFormat.PREVIEW_EPISODE
        else -> ComscoreContent.MediaFormat.FULL_CONTENT_GENERIC
    }
    return ComscoreSessionMetadata(loadedMetadata,
        config,
        mediaFormat = mediaFormat,
        jicCustomLabels = customLabels +
            mapOf(
                "mms_auto" to auto,
                "mms_tid" to tid
            ))
}

/**
 * Resolves the device ID based on the platform. For Fire OS and Android platforms, returns the
 * encoded device ID. For a missing device ID and all other platforms, returns "*null".
 */
fun resolveDeviceId(platform: DevicePlatform, deviceId: String?): String {
    return when (platform) {
        DevicePlatform.FIREOS, DevicePlatform.ANDROID -> deviceId?.encode() ?: "*null"

        else -> "*null"
    }
}
