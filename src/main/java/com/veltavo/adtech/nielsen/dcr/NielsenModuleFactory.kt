/*
 * Builds the Nielsen DCR module factory from SDK configuration, or returns null when there is no
 * Nielsen module config. createModule picks an endpoint with selectEndpoint. It passes that
 * endpoint, the app context and the network service to the injected repository builder, which has
 * the same shape as createRepository. It wraps the preferences provider in session storage. It
 * then gives the repository, the session storage and a NielsenConfig built from SdkConfig fields
 * to NielsenDcrModuleFactory.
 */
package com.veltavo.adtech.nielsen.dcr

import android.content.Context
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.adapters.device.PreferencesProvider
import com.veltavo.adtech.core.modules.AudienceMeasurementTrackingUseCase
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import com.veltavo.adtech.nielsen.dcr.module.NielsenConfig
import com.veltavo.adtech.nielsen.dcr.module.NielsenDcrModule
import com.veltavo.adtech.nielsen.dcr.module.NielsenRepository
import com.veltavo.adtech.nielsen.dcr.sessionstorage.SharedPreferencesSessionStorage

internal fun createModule(
    config: SdkConfig,
    networkService: NetworkService,
    sharedPreferencesStorageProvider: PreferencesProvider,
    bootstrapNielsenRepository: (
        apiEndpoint: String,
        appContext: Context,
        networkService: NetworkService
    ) -> NielsenRepository,
    userTrackingUseCase: AudienceMeasurementTrackingUseCase
): NielsenDcrModule.NielsenDcrModuleFactory? {
    // The let block runs only when both modules and its nielsen entry are non-null; otherwise the
    // function returns null without building a repository or storage.
    return (config.modules?.nielsen)?.let { nielsenConfig ->

        val nielsenRepository = bootstrapNielsenRepository(
            selectEndpoint(nielsenConfig),
            config.comscore.appContext,
            networkService
        )
        val sessionStorage = SharedPreferencesSessionStorage(sharedPreferencesStorageProvider)

        NielsenDcrModule.NielsenDcrModuleFactory(
            config = object : NielsenConfig {
                // Most NielsenConfig values come from top-level SdkConfig properties exactly as
                // assigned here, while appId and emmPingUrlTemplate come from the Nielsen module
                // config.
                override val market = config.nielsen
                override val brand = config.brightLineModule
                override val appName = config.eventStream
                override val appId = nielsenConfig.dcrId

                // The debug flag is read here but is not part of NielsenConfig
                init {
                    nielsenConfig.logDebug
                }
                // trackingEnabled is a stored Boolean evaluated once when this object is created,
                // so the config keeps the value read at that moment.
                override val trackingEnabled: Boolean =
                    config.openMeasurement2.isEnabled
                override val emmPingUrlTemplate = nielsenConfig.emmPingEndpoint
                override val platform = config.freewheel
            },
            repository = nielsenRepository,
            sessionStorage = sessionStorage,
            userTrackingUseCase = userTrackingUseCase
        )
    }
}

/**
 * Returns sandboxEndpoint when useSandboxEndpoint is true and productionEndpoint otherwise; no
 * other field affects the choice.
 */
internal fun selectEndpoint(config: SdkConfig.ModuleConfig.NielsenDCR): String {
    return when {
        config.useSandboxEndpoint -> config.sandboxEndpoint
        else -> config.productionEndpoint
    }
}
