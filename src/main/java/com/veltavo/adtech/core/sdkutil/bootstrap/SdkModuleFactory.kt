/*
 * Assembles the list of module factories a playback coordinator runs with. Modules that need only
 * the config and shared services are built once, when the class is constructed, and held in
 * baseModules; pluginModules adds, per adapter, the ones that need that adapter and returns the
 * combined list. Factories that come back null are dropped by listOfNotNull, so optional modules
 * simply vanish from the list. One NetworkService, one remote logger and one tracking use case are
 * shared across all these modules.
 */
package com.veltavo.adtech.core.sdkutil.bootstrap

import com.veltavo.adtech.adskip.AdSkipModule
import com.veltavo.adtech.adsparx.createModule as createAdSparxModule
import com.veltavo.adtech.brightline.module.BrightLineModule
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.comscore.bootstrap.createPlugin
import com.veltavo.adtech.core.adapters.device.PreferencesProvider
import com.veltavo.adtech.core.adapters.luna.LunaSsaiAdapter
import com.veltavo.adtech.core.models.PlayheadTimeUseCase
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.AudienceMeasurementTrackingUseCase
import com.veltavo.adtech.core.modules.aduisignaling.AdUiSignalingModule
import com.veltavo.adtech.core.remotelogging.RemoteLogger
import com.veltavo.adtech.core.sdkutil.bootstrap.eventstream.eventStream
import com.veltavo.adtech.core.sdkutil.bootstrap.kantar.createKantarModule
import com.veltavo.adtech.core.sdkutil.bootstrap.ping.createPingModule
import com.veltavo.adtech.core.sdkutil.bootstrap.remoteLogger.createRemoteLoggerModule
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import com.veltavo.adtech.freewheel.videoview.module.VideoViewModule
import com.veltavo.adtech.freewheel.videoview.repository.VideoViewRepositoryImpl
import com.veltavo.adtech.googlepal.create as createPalModule
import com.veltavo.adtech.googlepal.adapter.PalNonceAdapter
import com.veltavo.adtech.innovid.module.InnovidModule
import com.veltavo.adtech.nielsen.dcr.createModule as createNielsenModule
import com.veltavo.adtech.nielsen.dcr.createRepository
import com.veltavo.adtech.olof.createRemoteLogger
import com.veltavo.adtech.openmeasurement.OpenMeasurementFactory
import com.veltavo.adtech.pauseads.beaconrepository.PauseAdBeaconRepositoryImpl
import com.veltavo.adtech.pauseads.module.PauseAdsModule
import com.veltavo.adtech.ssaicsb.module.SsaiClientSideBeaconModule
import com.veltavo.adtech.ssaicsb.remotelogging.SsaiClientSideBeaconRemoteLoggingAdapter
import com.veltavo.adtech.ssaicsb.repository.SsaiClientSideBeaconRepositoryImpl

internal class SdkModuleFactory(
    private val config: SdkConfig,
    private val networkService: NetworkService,
    sharedPreferencesStorageProvider: PreferencesProvider,
    private val palAdapter: PalNonceAdapter
) {

    /**
     * A single instance goes to the Nielsen, Open Measurement and Kantar creators, so those
     * modules share it across every plugin this factory serves.
     */
    private val userTracking = AudienceMeasurementTrackingUseCase()

    /**
     * May be null; the client-side beacon module and the remote-logger module both receive this
     * value. It is declared above baseModules because property initializers run in order, and
     * moving it below would hand those modules null.
     */
    private val remoteLogger: RemoteLogger? =
        createRemoteLogger(config, "14.5.0")

    // Modules shared by every plugin; plugin-specific ones are added in pluginModules
    private val baseModules: List<Module.ModuleFactory> = listOfNotNull(
        adSkipModule(),
        uiSignalingModule(),
        createPingModule(config, networkService),
        ssaiClientSideBeaconModule(config, networkService, remoteLogger),
        videoViewModule(config, networkService),
        eventStream(config),
        createNielsenModule(
            config,
            networkService,
            sharedPreferencesStorageProvider,
            ::createRepository,
            userTracking,
        ),
        createRemoteLoggerModule(remoteLogger),
        pauseAdModule(),
        innovidModule(),
        brightLineModule(),
        createPalModule(config, palAdapter)
    )

    /**
     * Builds a new list on each call: the base modules first, in their declared order, followed by
     * the non-null plugin-specific ones. The base factory instances are the same objects for every
     * plugin, whereas the four appended ones are created anew each time.
     */
    fun pluginModules(plugin: LunaSsaiAdapter): List<Module.ModuleFactory> {
        return baseModules + listOfNotNull(
            OpenMeasurementFactory.create(config, plugin, networkService, userTracking),
            createAdSparxModule(plugin, networkService),
            createKantarModule(config, plugin, userTracking),
            createPlugin(config, plugin)
        )
    }

    /**
     * The constructor argument is fixed at false for every plugin.
     */
    fun adSkipModule(): AdSkipModule.Factory = AdSkipModule.Factory(false)

    fun uiSignalingModule() = AdUiSignalingModule.Factory()

    /**
     * Returns null when config.modules is null or its brightLineModule entry is null; for example,
     * modules set with brightLineModule = null yields null, and listOfNotNull then leaves
     * BrightLine out of baseModules. A non-null entry only switches the module on; its contents
     * are not read here.
     */
    fun brightLineModule(): BrightLineModule.Factory? {
        return config.modules?.let {
            when (it.brightLineModule) {
                null -> null
                else -> BrightLineModule.Factory()
            }
        }
    }

    /**
     * The parameters shadow the class properties of the same names; baseModules passes in those
     * same properties.
     */
    fun ssaiClientSideBeaconModule(
        config: SdkConfig,
        networkService: NetworkService,
        olofRemoteLogger: RemoteLogger?
    ): SsaiClientSideBeaconModule.Factory {
        val repository = SsaiClientSideBeaconRepositoryImpl(networkService.apiClient)
        // Without a remote logger this adapter is null, and the beacon module is then built with
        // no remote logging.
        val remoteLoggingAdapter = olofRemoteLogger?.let {
            SsaiClientSideBeaconRemoteLoggingAdapter(it)
        }

        // Client-side sending is enabled only when the matching server-side beaconing is
        // suspended. For example, suspendServerSideBeaconingForVod = false gives
        // apiBeaconsEnabled = false.
        return SsaiClientSideBeaconModule.Factory(
            apiBeaconsEnabled = config.serverSideBeaconing.suspendServerSideBeaconingForVod,
            clientBeaconsEnabled = config.serverSideBeaconing.suspendServerSideBeaconingForLive,
            beaconRepository = repository,
            remoteLoggingAdapter = remoteLoggingAdapter,
        )
    }

    fun innovidModule(): InnovidModule.Factory = InnovidModule.Factory()

    /**
     * Uses the class-level networkService and the default scheduler provider for its beacon
     * repository.
     */
    fun pauseAdModule(): PauseAdsModule.Factory {
        val repository = PauseAdBeaconRepositoryImpl(networkService.apiClient, SchedulerProvider.default())
        return PauseAdsModule.Factory(adBeaconRepository = repository)
    }

    /**
     * Each call creates its own PlayheadTimeUseCase and repository for the factory it returns.
     */
    fun videoViewModule(config: SdkConfig, networkService: NetworkService): VideoViewModule.Factory {
        val repository = VideoViewRepositoryImpl(networkService.apiClient)
        // This uses the same flags as the client-side beacon module, so both modules agree on
        // which beacons are sent locally.
        return VideoViewModule.Factory(
            playheadTimeUseCase = PlayheadTimeUseCase(),
            apiBeaconsEnabled = config.serverSideBeaconing.suspendServerSideBeaconingForVod,
            clientBeaconsEnabled = config.serverSideBeaconing.suspendServerSideBeaconingForLive,
            videoViewRepository = repository
        )
    }
}
