package com.veltavo.adtech.core.sdkutil

import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.core.models.Device
import com.veltavo.adtech.core.models.Market
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import com.veltavo.adtech.core.sdkutil.config.SdkConfig.ModuleConfig
import com.veltavo.adtech.integrations.luna.LunaConfig
import com.veltavo.adtech.kantar.config.KantarConfig
import io.reactivex.y

/**
 * Each property is computed once when the object is created, so later changes to the source config
 * are not seen.
 */
internal fun toSdkConfig(config: LunaConfig): SdkConfig = object : SdkConfig {
    override val freewheel: DevicePlatform = config.platform.toCommonPlatform()
    override val openMeasurement: String = config.openMeasurement
    override val brightLineModule: String = config.brightLineModule
    override val eventStream: String = config.eventStream
    // An unrecognised market string maps to Market.UNKNOWN instead of throwing.
    override val nielsen: Market = with(ContentTypeResolver()) { config.market.fromValue() }
    override val comscore: SdkConfig.ApplicationConfig = config.application.toSlotConfig()
    override val kantar: Device = config.device.toCoreDevice()
    override val freewheelSettings: SdkConfig.VideoPlayerConfig = SdkConfig.VideoPlayerConfig(
        config.videoPlayer.name,
        config.videoPlayer.version,
        config.videoPlayer.vendor
    )
    override val openMeasurement2: SdkConfig.FreewheelConfig = config.consent.toConsentConfig()
    override val serverSideBeaconing: SdkConfig.ServerSideBeaconingConfig = config.serverSideBeaconing.toFlagsConfig()
    // Fixed value; nothing in the source config affects it.
    override val adTrackingId: String = "1.0.0"
    override val modules: LunaDetailsConfig = LunaDetailsConfig(config)
    // Built even when adDebug is absent, and then all three fields are null.
    override val videoPlayer: SdkConfig.AdDebugConfig =
        SdkConfig.AdDebugConfig(config.adDebug?.endpoint, config.adDebug?.mode, config.adDebug?.tag)
    override val drmConfig: y<String> = config.drmConfig
}

internal fun LunaConfig.Details.Bootstrap.toBootstrapSettings() = BootstrapSettings(this)

internal fun LunaConfig.Details.Kantar.toKantarConfig(): KantarSettings {
    return KantarSettings(this)
}

/**
 * There is no else branch, so a new LunaConfig.Platform constant stops compilation until it is
 * mapped here.
 */
internal fun LunaConfig.Platform.toCommonPlatform(): DevicePlatform = when (this) {
    LunaConfig.Platform.ALEXA -> DevicePlatform.ALEXA
    LunaConfig.Platform.ANDROID -> DevicePlatform.ANDROID
    LunaConfig.Platform.ANDROIDTV -> DevicePlatform.ANDROIDTV
    LunaConfig.Platform.FIRETV -> DevicePlatform.FIRETV
    LunaConfig.Platform.FIREOS -> DevicePlatform.FIREOS
    LunaConfig.Platform.CHROMECAST -> DevicePlatform.CHROMECAST
}

/**
 * This mapping is exhaustive like the platform one, so each new device type must be added here.
 */
internal fun LunaConfig.Device.Type.toCoreDeviceType(): Device.Type = when (this) {
    LunaConfig.Device.Type.ANDROID_PHONE -> Device.Type.ANDROID_PHONE
    LunaConfig.Device.Type.ANDROID_TABLET -> Device.Type.ANDROID_TABLET
    LunaConfig.Device.Type.ANDROID_TV -> Device.Type.ANDROID_TV
    LunaConfig.Device.Type.FIRE_TV -> Device.Type.FIRE_TV
    LunaConfig.Device.Type.FIRE_OS -> Device.Type.FIRE_OS
}

/**
 * Arguments are positional, so their order must match the Device constructor.
 */
internal fun LunaConfig.Device.toCoreDevice() = Device(
    id,
    brand,
    model,
    osName,
    osVersion,
    type.toCoreDeviceType(),
    userAgent
)

private fun LunaConfig.Application.toSlotConfig(): SdkConfig.ApplicationConfig {
    return SdkConfig.ApplicationConfig(name, version, buildNumber, id)
}

private fun LunaConfig.Consent.toConsentConfig(): SdkConfig.FreewheelConfig {
    return SdkConfig.FreewheelConfig(
        enabled,
        value,
        // the extra consent value is read but not passed on
        extras.let { null }
    )
}

internal fun LunaConfig.Details.EventStreamCallbacks.toTimingConfig() = ModuleConfig.TimingConfig(interval, delay)

internal fun LunaConfig.Details.NielsenDcr.toTrackingConfig() = ModuleConfig.NielsenDcrConfig(
    appId,
    appName,
    country,
    sfCode,
    appVersion,
    debug
)

internal fun LunaConfig.Details.OpenMeasurement.toSessionConfig() =
    ModuleConfig.SessionConfig(partnerName)

/**
 * Named arguments keep the live and VOD flags from swapping if the constructor order changes.
 */
private fun LunaConfig.ServerSideBeaconing.toFlagsConfig(): SdkConfig.ServerSideBeaconingConfig {
    val suspendForVod = this.suspendForVod
    val suspendForLive = this.suspendForLive
    return SdkConfig.ServerSideBeaconingConfig(suspendForLive = suspendForLive, suspendForVod = suspendForVod)
}

/**
 * Positional arguments, so the order must follow the KantarIdentity constructor.
 */
internal fun LunaConfig.Details.Kantar.Identity.toKantarAdConfig() =
    KantarConfig.KantarIdentity(deviceId, userId, channel, mediaType, siteId, countryCode)
