/*
 * Declares the values the host app supplies to adtech: the identity of the app, brand, device and
 * player, audience and beaconing rules, ad settings and the integrations it switches on. It is an
 * interface of plain values, with nested data types that group them. LunaIntegration reads
 * appInfo.context from it and passes the whole config to toSdkConfig.
 */
package com.veltavo.adtech.integrations.luna

import android.content.Context
import com.veltavo.android.events.callbacks.ErrorCallback
import com.veltavo.android.events.callbacks.PlayerCallback
import io.reactivex.Observer

/**
 * What the app tells adtech about itself, the device, its player and the ad integrations it has
 * set up.
 */
interface LunaConfig {
    /**
     * One of the six platforms listed in Platform; it is separate from DeviceInfo.deviceType,
     * which has its own enum.
     */
    val platform: Platform
    val brand: String
    val appName: String
    val appVersion: String
    val appInfo: AppInfo
    val deviceInfo: DeviceInfo
    val playerInfo: PlayerInfo
    val audienceConfig: AudienceConfig
    val beaconingConfig: BeaconingConfig
    val placeholder: String

    /**
     * Receives each event stream event as text, when set.
     */
    val consentStream: Observer<String>?
    val adConfig: AdConfig
    val resolvedAdConfig: IntegrationsConfig

    enum class Platform {
        ALEXA,
        ANDROID,
        ANDROIDTV,
        FIRETV,
        FIREOS,
        CHROMECAST,
    }

    /**
     * context is an Android Context held in a data class, so it takes part in AppInfo's equals,
     * hashCode and toString. LunaIntegration uses it to build SessionIdPreferences.
     */
    data class AppInfo(
        val bundleId: String,
        val isLevelPlayTrackingEnabled: Boolean,
        val isAnonymousLearningActive: Boolean,
        val context: Context
    )

    /**
     * deviceType uses the nested DeviceType enum. Platform values such as ALEXA and CHROMECAST
     * have no DeviceType counterpart.
     */
    data class DeviceInfo(
        val locale: String,
        val manufacturer: String,
        val model: String,
        val os: String,
        val osVersion: String,
        val deviceType: DeviceType,
        val ua: String
    ) {
        enum class DeviceType {
            ANDROID_PHONE,
            ANDROID_TABLET,
            ANDROID_TV,
            FIRE_TV,
            FIRE_OS,
        }
    }

    data class PlayerInfo(val playerId: Int, val playerName: String, val playerVersion: String)

    /**
     * [coppa] marks an app for children, whose users are not tracked.
     */
    data class AudienceConfig(val coppa: Boolean, val nielsenAppId: String)

    /**
     * Separate flags for VOD and live, so one stream type can be suspended while the other is not.
     */
    data class BeaconingConfig(val isServerSideVodSuspended: Boolean, val isServerSideLiveSuspended: Boolean)

    /**
     * adConfigOverrides and seedPrefix are nullable, so an app may leave either out.
     */
    data class AdConfig(
        val isFrenchLanguageEnabled: Boolean,
        val adConfigOverrides: Map<String, String>?,
        val seedPrefix: String?
    )

    /**
     * The ad and measurement integrations the app has switched on; null for those it has not.
     */
    data class IntegrationsConfig(
        val championPlayerEventCallback: ChampionConfig?,
        val nielsenConfig: NielsenConfig?,
        val comScoreConfig: ComScoreConfig?,
        val kantarConfig: KantarConfig?,
        val openMeasurementConfig: OpenMeasurementConfig?,
        val googlePalConfig: GooglePalConfig?,
        val freewheelAsapOverrideUrlFallback: String?,
        val freewheelGetNetworkFallback: String?,
        val brightlineConfig: BrightlineConfig?
    ) {
        /**
         * Where the event stream's events go.
         */
        data class ChampionConfig(val playerEventCallback: PlayerCallback, val errorEventCallback: ErrorCallback)

        /**
         * This type shares its name with the Nielsen module's NielsenConfig interface but is a
         * different type. It keeps sandbox, production and EMM ping endpoints as three separate
         * strings.
         */
        data class NielsenConfig(
            val appId: String,
            val optOutFlag: Boolean,
            val debugEnabled: Boolean,
            val sandboxEndPoint: String,
            val productionEndPoint: String,
            val emmPingEndPoint: String
        )

        /**
         * appVersion, enableValidationMode, propertyName, publisherId and publisherName are
         * required. Every other field may be null, including stationCodeMap.
         */
        data class ComScoreConfig(
            val appVersion: String,
            val clientNumber: Int?,
            val enableValidationMode: Boolean,
            val propertyName: String,
            val projectId: String?,
            val publisherId: String,
            val publisherName: String,
            val site: String?,
            val subSite: String?,
            val vsite: String?,
            val stationCodeMap: Map<String, String>?
        )

        /**
         * This type shares its name with com.veltavo.adtech.kantar.config.KantarConfig but is a
         * different type. Every Site field may be null, while the device and stream fields here
         * are required.
         */
        data class KantarConfig(
            val site: Site,
            val deviceType: String,
            val devicePlatform: String,
            val streamFormat: String,
            val videoPlayerVersion: String
        ) {
            data class Site(
                val siteName: String?,
                val siteNameTest: String?,
                val streamTypeVOD: String?,
                val streamTypeLive: String?,
                val countryCode: String?,
                val market: String?
            )
        }

        data class OpenMeasurementConfig(val enableNativeSupport: Boolean)

        /**
         * An object with no fields, so its presence in IntegrationsConfig is all it carries.
         */
        object GooglePalConfig

        /**
         * Like GooglePalConfig, it carries nothing beyond being non-null.
         */
        object BrightlineConfig
    }
}
