package com.veltavo.adtech.core.sdkutil.bootstrap

import com.veltavo.adtech.adskip.AdSkipModule
import com.veltavo.adtech.adsparx.AdSparxModuleFactory
import com.veltavo.adtech.brightline.module.BrightLineModule
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.comscore.bootstrap.createPlugin
import com.veltavo.adtech.core.adapters.device.PreferencesProvider
import com.veltavo.adtech.core.adapters.luna.LunaSsaiAdapter
import com.veltavo.adtech.core.models.PlayheadTimeUseCase
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.UserTrackingUseCase2
import com.veltavo.adtech.core.modules.aduisignaling.AdUiSignalingModule
import com.veltavo.adtech.core.remotelogging.RemoteLogger
import com.veltavo.adtech.core.sdkutil.bootstrap.eventstream.EventStreamFactory
import com.veltavo.adtech.core.sdkutil.bootstrap.kantar.KantarFactory
import com.veltavo.adtech.core.sdkutil.bootstrap.ping.PingFactory
import com.veltavo.adtech.core.sdkutil.bootstrap.remoteLogger.RemoteLoggerFactory
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import com.veltavo.adtech.freewheel.videoview.module.VideoViewModule
import com.veltavo.adtech.freewheel.videoview.repository.VideoViewRepositoryImpl
import com.veltavo.adtech.googlepal.PalModuleFactory
import com.veltavo.adtech.googlepal.adapter.PalNonceAdapter
import com.veltavo.adtech.innovid.module.InnovidModule
import com.veltavo.adtech.nielsen.dcr.NielsenModuleFactory
import com.veltavo.adtech.nielsen.dcr.bootstrapNielsenRepository
import com.veltavo.adtech.olof.OlofRemoteLoggerFactory
import com.veltavo.adtech.openmeasurement.OpenMeasurementFactory
import com.veltavo.adtech.pauseads.beaconrepository.PauseAdBeaconRepositoryImpl
import com.veltavo.adtech.pauseads.module.PauseAdModule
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
     * One instance is shared by the Nielsen base module and by the OpenMeasurement and Kantar
     * modules of every plugin.
     */
    private val userTracking = UserTrackingUseCase2()

    /**
     * This must stay declared above baseModules, because property initializers run in order and
     * baseModules reads both remoteLogger and userTracking. It is null when no remote logger is
     * created, which also leaves the beacon module without a logging adapter.
     */
    private val remoteLogger: RemoteLogger? =
        OlofRemoteLoggerFactory.createRemoteLogger(config, "14.5.0")

    // Modules shared by every plugin; plugin-specific ones are added in pluginModules
    private val baseModules: List<Module.Factory> = listOfNotNull(
        adSkipModule(),
        uiSignalingModule(),
        PingFactory.createPingModule(config, networkService),
        ssaiClientSideBeaconModule(config, networkService, remoteLogger),
        videoViewModule(config, networkService),
        EventStreamFactory.createEventStreamModule(config),
        NielsenModuleFactory.createModule(
            config,
            networkService,
            sharedPreferencesStorageProvider,
            ::bootstrapNielsenRepository,
            userTracking,
        ),
        RemoteLoggerFactory.createRemoteLoggerModule(remoteLogger),
        pauseAdModule(),
        innovidModule(),
        brightLineModule(),
        PalModuleFactory.createPalModule(config, palAdapter)
    )

    /**
     * Returns a new list on every call, with the shared base factories first and then factories
     * bound to this plugin. Null results are dropped.
     */
    fun pluginModules(plugin: LunaSsaiAdapter): List<Module.Factory> {
        return baseModules + listOfNotNull(
            OpenMeasurementFactory.create(config, plugin, networkService, userTracking),
            AdSparxModuleFactory.createModule(plugin, networkService),
            KantarFactory.createKantarModule(config, plugin, userTracking),
            createPlugin(config, plugin)
        )
    }

    fun adSkipModule(): AdSkipModule.Factory = AdSkipModule.Factory(false)

    fun uiSignalingModule() = AdUiSignalingModule.Factory()

    /**
     * Present only when config.modules and its brightLineModule entry are both non-null. A null
     * result is dropped by listOfNotNull.
     */
    fun brightLineModule(): BrightLineModule.Factory? {
        return config.modules?.let {
            when (it.brightLineModule) {
                null -> null
                else -> BrightLineModule.Factory()
            }
        }
    }

    fun ssaiClientSideBeaconModule(
        config: SdkConfig,
        networkService: NetworkService,
        olofRemoteLogger: RemoteLogger?
    ): SsaiClientSideBeaconModule.Factory {
        val repository = SsaiClientSideBeaconRepositoryImpl(networkService.httpClient())
        val remoteLoggingAdapter = olofRemoteLogger?.let {
            SsaiClientSideBeaconRemoteLoggingAdapter(it)
        }

        // The flags are inverted, so client-side sending is enabled only when the matching
        // server-side beaconing flag is off. For example, serverSideBeaconing.apiBeacons = true
        // gives apiBeaconsEnabled = false.
        return SsaiClientSideBeaconModule.Factory(
            apiBeaconsEnabled = !config.serverSideBeaconing.apiBeacons,
            clientBeaconsEnabled = !config.serverSideBeaconing.clientBeacons,
            beaconRepository = repository,
            remoteLoggingAdapter = remoteLoggingAdapter,
        )
    }

    fun innovidModule(): InnovidModule.Factory = InnovidModule.Factory()

    fun pauseAdModule(): PauseAdModule.Factory {
        // The repository gets the default scheduler provider, and no scheduler is taken from
        // config.
        val repository = PauseAdBeaconRepositoryImpl(networkService.httpClient(), SchedulerProvider.createDefault())
        return PauseAdModule.Factory(adBeaconRepository = repository)
    }

    fun videoViewModule(config: SdkConfig, networkService: NetworkService): VideoViewModule.Factory {
        val repository = VideoViewRepositoryImpl(networkService.httpClient())
        // This uses the same inversion as the client-side beacon module, so both modules agree on
        // which beacons are sent locally.
        return VideoViewModule.Factory(
            playheadTimeUseCase = PlayheadTimeUseCase(),
            apiBeaconsEnabled = !config.serverSideBeaconing.apiBeacons,
            clientBeaconsEnabled = !config.serverSideBeaconing.clientBeacons,
            videoViewRepository = repository
        )
    }
}
