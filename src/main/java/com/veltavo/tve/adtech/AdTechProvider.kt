/*
 * Builds the configuration object the ad integration library reads, filling app, device, player,
 * audience and beaconing values from the Android context, build properties, constants and the
 * remote features config. AdTechProvider creates one LunaConfigImpl while constructing itself and
 * passes itself in, so the nested class can reach the injected event tracker. Most values are
 * fixed when that object is built. resolvedAdConfig is lazy: it reads the features config and the
 * tracker on first access, and leaves an integration block null when its config section is absent.
 */
package com.veltavo.tve.adtech

import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import com.veltavo.adtech.integrations.luna.LunaConfig
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.domain.usecases.ConfigManager
import com.veltavo.tve.extensions.sanitizeForLabel
import io.reactivex.Observable
import java.util.Locale
import org.koin.core.KoinComponent
import org.koin.core.inject

class AdTechProvider(
    context: Context,
    getConfigUseCase: ConfigManager
) : KoinComponent {

    /**
     * Koin resolves this on first read, which happens only when resolvedAdConfig is first built.
     */
    private val eventTracker: DiscoveryEventTracker by inject()

    /**
     * Created eagerly; passing this lets the nested class later read the outer class's private
     * eventTracker.
     */
    val lunaConfig: LunaConfig = LunaConfigImpl(context, getConfigUseCase, this)

    private class LunaConfigImpl(
        private val context: Context,
        private val configManager: ConfigManager,
        private val adTechProvider: AdTechProvider
    ) : LunaConfig {
        // The common helper returns a platform name, and the package-level getPlatform maps it to
        // the library enum, e.g. the ANDROIDTV name gives Platform.ANDROIDTV.
        override val platform = com.veltavo.tve.adtech.getPlatform(com.veltavo.common.getPlatform(context))
        private val _brand = "acme"
        override val brand: String get() = _brand
        // The app's launcher label, resolved through the package manager once at construction.
        override val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        override val appVersion = "3.9.1"
        override val appInfo: LunaConfig.AppInfo = LunaConfig.AppInfo(
            bundleId = "com.acme.watcher",
            isLevelPlayTrackingEnabled = false,
            isAnonymousLearningActive = false,
            context = context
        )
        // A null manufacturer or model becomes an empty string, and the model is passed through
        // sanitizeForLabel first. osVersion is the API level number as text, such as "33", not the
        // release name.
        override val deviceInfo: LunaConfig.DeviceInfo = LunaConfig.DeviceInfo(
            locale = Locale.getDefault().language,
            manufacturer = Build.MANUFACTURER ?: "",
            model = Build.MODEL?.sanitizeForLabel() ?: "",
            os = "Android",
            osVersion = Build.VERSION.SDK_INT.toString(),
            deviceType = context.getDeviceType(),
            ua = WebSettings.getDefaultUserAgent(context)
        )
        override val playerInfo: LunaConfig.PlayerInfo = LunaConfig.PlayerInfo(
            playerId = 7, // "Discovery Player <Platform> <Store>"
            playerName = "Discovery Player Android googlePlay",
            playerVersion = "5.16.1"
        )
        // The id is taken from the freewheel section, and an absent config, section or id yields
        // an empty string.
        override val audienceConfig: LunaConfig.AudienceConfig = LunaConfig.AudienceConfig(
            coppa = false,
            nielsenAppId = configManager.getFeaturesConfig()?.freewheel?.nielsenDarId ?: ""
        )
        // Each flag falls back to false when any link in its chain is null, so a missing
        // suspendServerBeaconing section gives false for both VOD and live.
        override val beaconingConfig: LunaConfig.BeaconingConfig = LunaConfig.BeaconingConfig(
            isServerSideVodSuspended = configManager.getFeaturesConfig()?.suspendServerBeaconing?.vod ?: false,
            isServerSideLiveSuspended = configManager.getFeaturesConfig()?.suspendServerBeaconing?.live ?: false
        )

        override val placeholder: String = ""

        override val consentStream: io.reactivex.Observer<String>? = null

        override val adConfig: LunaConfig.AdConfig = LunaConfig.AdConfig(
            isFrenchLanguageEnabled = false,
            adConfigOverrides = null,
            seedPrefix = null
        )

        // Built on first access and then cached, so later changes in the features config are not
        // picked up by this value.
        override val resolvedAdConfig: LunaConfig.IntegrationsConfig by lazy {
            LunaConfig.IntegrationsConfig(
                championPlayerEventCallback = LunaConfig.IntegrationsConfig.ChampionConfig(
                    playerEventCallback = PlayerEventCallback(adTechProvider.eventTracker),
                    errorEventCallback = ErrorEventCallback(adTechProvider.eventTracker)
                ),
                nielsenConfig = buildNielsenConfig(),
                comScoreConfig = configManager.getFeaturesConfig()?.comScore?.let {
                    // propertyName joins brand, the platform enum's string form and the player
                    // version with no separator.
                    LunaConfig.IntegrationsConfig.ComScoreConfig(
                        appVersion = it.appVersion,
                        clientNumber = it.clientNumber,
                        enableValidationMode = it.enableValidationMode,
                        propertyName = brand + getPlatform(com.veltavo.common.getPlatform(context)) + "5.16.1",
                        projectId = it.projectId,
                        publisherId = it.publisherId,
                        publisherName = it.publisherName,
                        site = it.site,
                        subSite = it.subSite,
                        vsite = it.vSite,
                        stationCodeMap = it.stationCodeMap
                    )
                },
                kantarConfig = configManager.getFeaturesConfig()?.kantar?.site?.let {
                    // Built only when the kantar section has a site. The platform string is reused
                    // three times; for example, streamFormat is brand, then "Play_", then that
                    // string.
                    val deviceType = getPlatform(com.veltavo.common.getPlatform(context)).toString()
                    LunaConfig.IntegrationsConfig.KantarConfig(
                        LunaConfig.IntegrationsConfig.KantarConfig.Site(
                            siteName = it.siteName,
                            siteNameTest = it.siteNameTest,
                            streamTypeVOD = it.streamTypeVod,
                            streamTypeLive = it.streamTypeLive,
                            countryCode = it.countryCode,
                            market = it.market
                        ),
                        deviceType = deviceType,
                        devicePlatform = brand + deviceType,
                        streamFormat = "${brand}Play_${deviceType}",
                        videoPlayerVersion = "5.16.1"
                    )
                },
                openMeasurementConfig = if (configManager.getFeaturesConfig()?.openMeasurement != null) {
                    // Only the section's presence is checked; native support is off whatever the
                    // section holds.
                    LunaConfig.IntegrationsConfig.OpenMeasurementConfig(enableNativeSupport = false)
                } else {
                    null
                },
                googlePalConfig = if (configManager.getFeaturesConfig()?.googlePal != null) {
                    // GooglePalConfig is used without a constructor call, so it is a single object
                    // with no settings, included only when the section is present.
                    LunaConfig.IntegrationsConfig.GooglePalConfig
                } else {
                    null
                },
                freewheelAsapOverrideUrlFallback = null,
                freewheelGetNetworkFallback = null,
                brightlineConfig = if (configManager.getFeaturesConfig()?.brightline != null) {
                    LunaConfig.IntegrationsConfig.BrightlineConfig
                } else {
                    null
                }
            )
        }

        // The Nielsen config is only built when a dcr is configured.
        private fun buildNielsenConfig(): LunaConfig.IntegrationsConfig.NielsenConfig? {
            return if (configManager.getFeaturesConfig()?.nielsen?.dcr != null) {
                // This reads the features config a second time; the elvis on appId gives an empty
                // string if dcr is null on that read.
                configManager.getFeaturesConfig()?.nielsen?.let { nielsenFeatures ->
                    LunaConfig.IntegrationsConfig.NielsenConfig(
                        appId = nielsenFeatures.dcr ?: "",
                        optOutFlag = false,
                        debugEnabled = false,
                        sandboxEndPoint = nielsenFeatures.sandboxEndpoint,
                        productionEndPoint = nielsenFeatures.productionEndpoint,
                        emmPingEndPoint = nielsenFeatures.emmPingEndpoint
                    )
                }
            } else {
                null
            }
        }
    }
}
