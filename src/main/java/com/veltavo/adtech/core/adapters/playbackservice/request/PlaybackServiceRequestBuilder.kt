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
        gdpr = config.openMeasurement2.isGdpr,
        product = config.product,
        siteId = config.siteId,
        platform = config.freewheel.platform,
        playbackId = playbackId,
        appBundle = config.comscore.appBundle,
        sessionId = sessionMetadata.sessionId,
        advertiser = PlaybackServiceRequestParameters.Advertiser(
            advertisingId = sessionMetadata.advertisingId,
            firstPlay = sessionMetadata.sessionId != lastSessionId,
            freewheelDeviceId = buildAdvertisingIdParam(
                sessionMetadata,
                config.kantar.openMeasurement,
                skipAds
            ),
            freewheelLimitAdTracking = skipAds,
            nielsenAppId = config.openMeasurement2.nielsenAppId,
            interactiveAdCapabilities = getBrightlineProviders(config),
            fwGdprConsent = sessionMetadata.consentSettings?.consentString,
            adIdsSequence = config.videoPlayer?.adIdsSequence,
            adLivePlaybackLimit = config.videoPlayer?.adLivePlaybackLimit,
            gpaln = gpaln,
        ),
        streamProvider = PlaybackServiceRequestParameters.StreamProvider(
            suspendBeaconing = config.serverSideBeaconing.let {
                // when live and should suspend beaconing is true -> suspend
                if (isLive) {
                    // For live, only isSuspendForLive decides and isSuspendForVod is ignored.
                    it.isSuspendForLive
                } else {
                    // when vod and should suspend beaconing is true -> suspend
                    if (it.isSuspendForVod) {
                        // For VOD the result equals isSuspendForVod. pingConfig below ignores
                        // isSuspendForLive, so it is 0 only for VOD with VOD suspension on, and
                        // stays 1 for live even when live beaconing is suspended.
                        true
                    } else {
                        // when vod and should suspend beaconing is false -> don't suspend
                        false
                    }
                }
            },
            hlsVersion = config.freewheelSettings.freewheelOverrides,
            pingConfig = if (isLive || !config.serverSideBeaconing.isSuspendForVod) 1 else 0,
            version = config.adTrackingId
        ),
        device = PlaybackServiceRequestParameters.DeviceConfig(
            language = config.kantar.freewheel,
            make = config.kantar.nielsen,
            model = config.kantar.comscore,
            os = config.kantar.kantar,
            osVersion = config.kantar.drmConfig,
            type = config.kantar.openMeasurement,
            player = PlaybackServiceRequestParameters.DeviceConfig.Player(
                playerName = config.freewheelSettings.isGdpr,
                playerVersion = config.freewheelSettings.nielsenDarId,
            ),
        ),
        config = PlaybackServiceRequestParameters.Config(
            adDebug = if (config.videoPlayer?.enabled == true) {
                "adops-${config.freewheel.platform}"
            } else {
                // A missing videoPlayer counts as disabled. When enabled, platform "p" gives
                // "adops-p".
                null
            },
            adProfile = config.openMeasurement2.freewheelOverrides?.overrideB,
            adNetworkId = config.openMeasurement2.freewheelOverrides?.overrideA
        )
    )
}
