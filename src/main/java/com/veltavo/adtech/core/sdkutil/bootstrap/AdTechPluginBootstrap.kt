/*
 * Wires an SdkConfig and a preferences store into a player plugin factory that yields
 * LunaSsaiAdapter instances. createPluginFactory builds one NetworkService and one
 * SdkModuleFactory, then a plugin config and a coordinator factory that share the same heartbeat
 * period. Each create call on the returned factory makes a fresh adapter, which later calls back
 * into a CoordinatorProvider with itself to get its PlaybackCoordinator and that coordinator's
 * modules. When drmConfig is set, a single subject is shared by every coordinator the factory
 * produces, so event-stream output from all of them reaches the same subscriber.
 */
package com.veltavo.adtech.core.sdkutil.bootstrap

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.common.network.NetworkServiceConfig
import com.veltavo.adtech.core.adapters.device.SessionIdPreferences as SharedPreferencesStorageProvider
import com.veltavo.adtech.core.adapters.luna.LunaPlayerPluginConfig
import com.veltavo.adtech.core.adapters.luna.LunaSsaiAdapter
import com.veltavo.adtech.core.adapters.luna.PlayerTimeConverter
import com.veltavo.adtech.core.adapters.luna.SessionPreferenceKeys
import com.veltavo.adtech.core.adapters.playbackservice.parsePlaybackResponse
import com.veltavo.adtech.core.coordinator.CoordinatorConfig
import com.veltavo.adtech.core.coordinator.CoordinatorFactory
import com.veltavo.adtech.core.coordinator.PlaybackCoordinator
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import com.veltavo.adtech.eventstream.module.EventsModule
import com.veltavo.adtech.googlepal.adapter.PalNonceAdapter
import com.veltavo.videoplayer.common.plugin.PlayerPlugin
import com.veltavo.videoplayer.common.plugin.ads.ssai.AdTechPlugin
import com.veltavo.videoplayer.common.plugin.ads.ssai.AdTechPluginContainer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class AdTechPluginBootstrap(
    private val coreConfig: SdkConfig,
    private val sharedPreferencesStorageProvider: SharedPreferencesStorageProvider
) {

    fun createPluginFactory(palAdapter: PalNonceAdapter): PlayerPlugin.Factory<LunaPlayerPluginConfig, LunaSsaiAdapter> {
        // The network service's only configured value is a user agent, taken from the kantar
        // section of the config.
        val kantarConfig = object : NetworkServiceConfig {
            override val userAgent: String = coreConfig.kantar.userAgent
        }
        val networkService = NetworkService(kantarConfig)
        val sdkModuleFactory = SdkModuleFactory(
            coreConfig,
            networkService,
            sharedPreferencesStorageProvider,
            palAdapter
        )

        // The same period goes to the plugin config and, as heartbeatStep, to the coordinator, so
        // both run on one cadence; changing it here changes both.
        val heartbeatPeriod = Duration(250)
        val timelineLeeway = timelineLeeway(coreConfig.freewheel)
        // Used only as the coordinator's adBreakWillStartLookahead, fixed at 4000 ms.
        val trackTimeout = Duration(4000, TimeUnit.MILLISECONDS)

        val pluginConfig = LunaPlayerPluginConfig(
            heartbeatPeriod,
            sessionKeys(),
            sharedPreferencesStorageProvider,
            coreConfig,
            palAdapter
        )

        val coordinatorConfig = CoordinatorConfig(
            heartbeatStep = heartbeatPeriod,
            timelineLeeway = timelineLeeway,
            adBreakWillStartLookahead = trackTimeout
        )
        val coordinatorFactory = CoordinatorFactory(coordinatorConfig)

        return AdTechPlayerPluginFactory(
            pluginConfig,
            sdkModuleFactory,
            coordinatorFactory,
            coreConfig.drmConfig?.let { drmConfig ->
                PublishSubject.create<String>().apply {
                    subscribe(drmConfig)
                }
            }
        )
    }

    /**
     * Returns a new SessionKeys on each call; the instances hold only constant strings, so any two
     * are interchangeable.
     */
    internal fun sessionKeys(): SessionKeys = SessionKeys()

    /**
     * Only FIRETV gets a nonzero leeway of Duration(250); any other platform value yields
     * Duration(0).
     */
    internal fun timelineLeeway(platform: DevicePlatform) = when (platform) {
        DevicePlatform.FIRETV -> Duration(250)
        else -> Duration(0)
    }

    /**
     * Supplies a fixed key string for each session preference the plugin config asks for; every
     * key name shares the AdTech prefix and none depends on runtime state.
     */
    internal class SessionKeys : SessionPreferenceKeys {
        private val sessionId = "AdTechSessionId"
        private val isLoggedIn = "AdTechIsLoggedIn"
        private val advertisingId = "AdTechAdvertisingId"
        private val limitAdTracking = "AdTechLimitAdTracking"
        private val userOptOut = "AdTechUserOptOut"
        private val collectionId = "AdTechCollectionId"
        private val oneTrustCmp = "AdTechOneTrustCMP"
        private val user = "AdTechUser"

        override fun collectionIdKey(): String = collectionId

        override fun isLoggedInKey(): String = isLoggedIn

        override fun userKey(): String = user

        override fun limitAdTrackingKey(): String = limitAdTracking

        override fun sessionIdKey(): String = sessionId

        override fun advertisingIdKey(): String = advertisingId

        override fun oneTrustCmpKey(): String = oneTrustCmp

        override fun userOptOutKey(): String = userOptOut
    }

    /**
     * Holds the plugin config, module factory, coordinator factory and optional subject, and
     * reuses those same objects for every adapter it creates.
     */
    internal class AdTechPlayerPluginFactory(
        private var pluginConfig: LunaPlayerPluginConfig,
        private val moduleFactory: SdkModuleFactory,
        private val coordinatorFactory: CoordinatorFactory,
        private val subject: PublishSubject<String>?
    ) : AdTechPlugin.Factory<LunaPlayerPluginConfig, LunaSsaiAdapter>() {

        override val id = "com.veltavo.adtech.integrations.luna.AdTechPlayerPluginFactory"

        fun config(): LunaPlayerPluginConfig {
            return pluginConfig
        }

        /**
         * The container must be an AdTechPluginContainer; any other type makes the cast throw
         * ClassCastException. Each call gets its own PlayerTimeConverter and CoordinatorProvider,
         * while the module and coordinator factories stay shared.
         */
        override fun create(container: PlayerPlugin.Container): LunaSsaiAdapter {
            val playerTimeConverter = PlayerTimeConverter()
            val coordinatorProvider = CoordinatorProvider(moduleFactory, coordinatorFactory, subject)
            return LunaSsaiAdapter(
                container as AdTechPluginContainer,
                coordinatorProvider,
                config(),
                ::parsePlaybackResponse,
                playerTimeConverter
            )
        }

        private class CoordinatorProvider(
            private val moduleFactory: SdkModuleFactory,
            private val coordinatorFactory: CoordinatorFactory,
            private val subject: PublishSubject<String>?
        ) : Function1<LunaSsaiAdapter, PlaybackCoordinator> {
            /**
             * Called with the adapter itself: its plugin-specific modules are added to the shared
             * base modules, and the coordinator is built over that adapter's event stream.
             */
            override fun invoke(plugin: LunaSsaiAdapter): PlaybackCoordinator {
                val modules = moduleFactory.pluginModules(plugin)
                val coordinator = coordinatorFactory.createCoordinator(
                    plugin.adapterEvents,
                    modules
                )
                // Forward the event stream module's output events as strings
                subject?.apply {
                    // Only EventsModule.OutputEvent items pass the filter, and each is turned into
                    // its toString form before it reaches the shared subject.
                    coordinator.moduleOutputs
                        .ofType(EventsModule.OutputEvent::class.java)
                        .map { it.toString() }
                        .subscribe(this)
                }
                return coordinator
            }
        }
    }
}
