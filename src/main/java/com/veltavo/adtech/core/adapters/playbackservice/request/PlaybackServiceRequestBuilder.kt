package com.veltavo.adtech.core.adapters.playbackservice.request

import com.veltavo.adtech.core.adapters.playbackservice.request.helpers.buildAdvertisingIdParam
import com.veltavo.adtech.core.adapters.playbackservice.request.helpers.getBrightlineProviders
import com.veltavo.adtech.core.adapters.playbackservice.request.helpers.shouldSkipAds
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.sdkutil.config.SdkConfig

/**
 * Create a request with the given parameters.
 *
 * @param config config containing settings and overrides for this request.
 * @param sessionMetadata session metadata.
 * @param lastSessionId the last session id used in a playback request.
 * @param isLive is this playback request is for a live or VOD.
 * @param playbackId is the id of the video.
 * @param gpaln optional value passed on to the advertiser parameters.
 * */
internal fun create(
    config: SdkConfig,
    sessionMetadata: Session,
    lastSessionId: String?,
    isLive: Boolean,
    playbackId: String,
    gpaln: String?,
): PlaybackServiceRequestParameters {
    // Computed once so that freewheelDeviceId and freewheelLimitAdTracking are always built from
    // the same skip decision.
    val skipAds = shouldSkipAds(sessionMetadata, config)
    // firstPlay is true whenever the session id differs from lastSessionId, including when
    // lastSessionId is null, so the first request in a new session counts as a first play.
    return PlaybackServiceRequestParameters(
        gdpr = config.openMeasurement2.gdpr,
        product = config.product,
        siteId = config.nielsen,
        platform = config.freewheel.key,
        playbackId = playbackId,
        appBundle = config.comscore.appBundle,
        sessionId = sessionMetadata.sessionId,
        advertiser = PlaybackServiceRequestParameters.Advertiser(
            advertisingId = sessionMetadata.advertisingId,
            firstPlay = sessionMetadata.sessionId != lastSessionId,
            freewheelDeviceId = buildAdvertisingIdParam(
                sessionMetadata,
                config.kantar.type,
                skipAds
            ),
            freewheelLimitAdTracking = skipAds,
            nielsenAppId = config.openMeasurement2.nielsenDarId,
            interactiveAdCapabilities = getBrightlineProviders(config),
            fwGdprConsent = sessionMetadata.consent?.cmpSdkCode,
            adIdsSequence = config.videoPlayer?.adIdsSequence,
            adLivePlaybackLimit = config.videoPlayer?.adLivePlaybackLimit,
            gpaln = gpaln,
        ),
        streamProvider = PlaybackServiceRequestParameters.StreamProvider(
            suspendBeaconing = config.serverSideBeaconing.let {
                // when live and should suspend beaconing is true -> suspend
                if (isLive) {
                    // For live, only the live flag decides and the VOD flag is ignored.
                    it.suspendServerSideBeaconingForLive
                } else {
                    // when vod and should suspend beaconing is true -> suspend
                    if (it.suspendServerSideBeaconingForVod) {
                        // For VOD the result equals the VOD flag. pingConfig below ignores the
                        // live flag, so it is 0 only for VOD with VOD suspension on, and
                        // stays 1 for live even when live beaconing is suspended.
                        true
                    } else {
                        // when vod and should suspend beaconing is false -> don't suspend
                        false
                    }
                }
            },
            hlsVersion = config.freewheelSettings.hlsVersion,
            pingConfig = if (isLive || !config.serverSideBeaconing.suspendServerSideBeaconingForVod) 1 else 0,
            version = config.adTrackingId
        ),
        device = PlaybackServiceRequestParameters.DeviceConfig(
            language = config.kantar.language,
            make = config.kantar.brand,
            model = config.kantar.model,
            os = config.kantar.osName,
            osVersion = config.kantar.osVersion,
            type = config.kantar.type,
            player = PlaybackServiceRequestParameters.DeviceConfig.Player(
                playerName = config.freewheelSettings.playerName,
                playerVersion = config.freewheelSettings.playerVersion,
            ),
        ),
        config = PlaybackServiceRequestParameters.Config(
            adDebug = if (config.videoPlayer?.enabled == true) {
                "adops-${config.freewheel.key}"
            } else {
                // A missing videoPlayer counts as disabled. When enabled, platform "p" gives
                // "adops-p".
                null
            },
            adProfile = config.openMeasurement2.freewheelOverrides?.getSecondOverride(),
            adNetworkId = config.openMeasurement2.freewheelOverrides?.getFirstOverride()
        )
    )
}
