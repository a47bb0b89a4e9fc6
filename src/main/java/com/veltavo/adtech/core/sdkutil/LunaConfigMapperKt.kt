/*
 * Converts a LunaConfig into the SDK's configuration types. toSdkConfig returns an anonymous
 * SdkConfig whose properties are each set once, at creation, from a part of the LunaConfig, with
 * nested parts handed to the extension converters below. The per-integration converters are also
 * used by LunaDetailsConfig, which the modules property builds from the same LunaConfig. The enum
 * mappings are whens without an else branch, so a new Luna platform or device type needs its own
 * branch before the code compiles.
 */
package com.veltavo.adtech.core.sdkutil

import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.core.models.Device
import com.veltavo.adtech.core.models.Market
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import com.veltavo.adtech.core.sdkutil.config.SdkConfig.ModuleConfig
import com.veltavo.adtech.integrations.luna.LunaConfig
import com.veltavo.adtech.kantar.config.KantarConfig
import io.reactivex.Observer

internal fun toSdkConfig(config: LunaConfig): SdkConfig = object : SdkConfig {
    override val freewheel: DevicePlatform = config.platform.toCommonPlatform()
    override val openMeasurement: String = config.appVersion
    override val brightLineModule: String = config.brand
    override val eventStream: String = config.appName
    // The member extension fromValue is only in scope inside with; a missing Kantar config, site
    // or market is looked up as an empty string rather than throwing.
    override val nielsen: Market = with(ContentTypeResolver()) {
        (config.resolvedAdConfig.kantarConfig?.site?.market ?: "").fromValue()
    }
    override val comscore: SdkConfig.Application = config.appInfo.toSlotConfig(config.audienceConfig)
    override val kantar: Device = config.deviceInfo.toCoreDevice()
    override val freewheelSettings: SdkConfig.VideoPlayer = SdkConfig.VideoPlayer(
        null,
        config.playerInfo.playerName,
        config.playerInfo.playerVersion
    )
    override val openMeasurement2: SdkConfig.Freewheel = config.audienceConfig.toConsentConfig()
    override val serverSideBeaconing: SdkConfig.ServerSideBeaconing = config.beaconingConfig.toFlagsConfig()
    override val adTrackingId: String = "1.0.0"
    // Building this here converts every configured integration as soon as the SdkConfig is
    // created.
    override val modules: LunaDetailsConfig = LunaDetailsConfig(config)
    // Built even when no ad debugging is set, and then all three fields are null.
    override val videoPlayer: SdkConfig.AdDebug =
        SdkConfig.AdDebug(null, config.adConfig.seedPrefix, null)
    override val drmConfig: Observer<String>? = config.consentStream
    override val product: String = config.brand
}

internal fun LunaConfig.IntegrationsConfig.ComScoreConfig.toBootstrapSettings(config: LunaConfig) =
    BootstrapSettings(this, config)

internal fun LunaConfig.IntegrationsConfig.KantarConfig.toKantarConfig(): KantarSettings {
    return KantarSettings(this)
}

internal fun LunaConfig.Platform.toCommonPlatform(): DevicePlatform = when (this) {
    LunaConfig.Platform.ALEXA -> DevicePlatform.ALEXA
    LunaConfig.Platform.ANDROID -> DevicePlatform.ANDROID
    LunaConfig.Platform.ANDROIDTV -> DevicePlatform.ANDROIDTV
    LunaConfig.Platform.FIRETV -> DevicePlatform.FIRETV
    LunaConfig.Platform.FIREOS -> DevicePlatform.FIREOS
    LunaConfig.Platform.CHROMECAST -> DevicePlatform.CHROMECAST
}

internal fun LunaConfig.DeviceInfo.DeviceType.toCoreDeviceType(): Device.Type = when (this) {
    LunaConfig.DeviceInfo.DeviceType.ANDROID_PHONE -> Device.Type.ANDROID_PHONE
    LunaConfig.DeviceInfo.DeviceType.ANDROID_TABLET -> Device.Type.ANDROID_TABLET
    LunaConfig.DeviceInfo.DeviceType.ANDROID_TV -> Device.Type.ANDROID_TV
    LunaConfig.DeviceInfo.DeviceType.FIRE_TV -> Device.Type.FIRE_TV
    LunaConfig.DeviceInfo.DeviceType.FIRE_OS -> Device.Type.FIRE_OS
}

/**
 * Arguments are positional, so their order must match the Device constructor. The app gives the
 * device no id of its own.
 */
internal fun LunaConfig.DeviceInfo.toCoreDevice() = Device(
    "",
    manufacturer,
    model,
    os,
    osVersion,
    deviceType.toCoreDeviceType(),
    ua,
    locale
)

/**
 * The third argument is fixed at false, and the COPPA flag is taken from the audience config
 * passed in, not from the app info.
 */
private fun LunaConfig.AppInfo.toSlotConfig(audience: LunaConfig.AudienceConfig): SdkConfig.Application {
    return SdkConfig.Application(bundleId, audience.coppa, false, context)
}

/**
 * Users of an app for children are not tracked.
 */
private fun LunaConfig.AudienceConfig.toConsentConfig(): SdkConfig.Freewheel {
    // Worked case: coppa true gives Freewheel(false, false, nielsenAppId, null); coppa false makes
    // only the first argument true.
    return SdkConfig.Freewheel(
        !coppa,
        false,
        nielsenAppId,
        // no FreeWheel overrides are configured
        null
    )
}

internal fun LunaConfig.IntegrationsConfig.ChampionConfig.toTimingConfig() =
    ModuleConfig.EventStream(playerEventCallback, errorEventCallback)

/**
 * debugEnabled fills two positions, and an emmPingEndPoint of "" becomes null while any non-empty
 * endpoint is passed unchanged.
 */
internal fun LunaConfig.IntegrationsConfig.NielsenConfig.toTrackingConfig() = ModuleConfig.NielsenDCR(
    appId,
    debugEnabled,
    debugEnabled,
    sandboxEndPoint,
    productionEndPoint,
    emmPingEndPoint.ifEmpty { null }
)

/**
 * The config's fields are not read; every present OpenMeasurement config gives the same
 * non-sandbox module config.
 */
internal fun LunaConfig.IntegrationsConfig.OpenMeasurementConfig.toSessionConfig() =
    ModuleConfig.OpenMeasurement(useSandboxEndpoint = false)

/**
 * Named arguments tie each suspension flag to its matching VOD or Live parameter, so the order
 * cannot mix them up.
 */
private fun LunaConfig.BeaconingConfig.toFlagsConfig(): SdkConfig.ServerSideBeaconing {
    val suspendForVod = this.isServerSideVodSuspended
    val suspendForLive = this.isServerSideLiveSuspended
    return SdkConfig.ServerSideBeaconing(
        suspendServerSideBeaconingForVod = suspendForVod,
        suspendServerSideBeaconingForLive = suspendForLive
    )
}

/**
 * siteName fills both the third and fifth fields; every null site field, including the name,
 * becomes an empty string.
 */
internal fun LunaConfig.IntegrationsConfig.KantarConfig.Site.toKantarAdConfig(deviceType: String) =
    KantarConfig.KantarIdentity(deviceType, "", siteName.orEmpty(), streamTypeVOD.orEmpty(), siteName.orEmpty(), countryCode.orEmpty())
