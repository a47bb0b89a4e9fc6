/*
 * Builds the Open Measurement module's dependencies, but only when the SDK config has an
 * openMeasurement section and config.freewheel equals DevicePlatform.ANDROID; otherwise it returns
 * null. It wires three parts into a session adapter. A player view provider reads the plugin's
 * layout reference. A repository uses the network service's api client. The adapter also gets the
 * comscore app context. A single useSandboxEndpoint value feeds both the adapter's debug flag and
 * the module settings, so the two always agree.
 */
package com.veltavo.adtech.openmeasurement

import android.widget.FrameLayout
import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.adapters.luna.LunaSsaiAdapter
import com.veltavo.adtech.core.modules.AudienceMeasurementTrackingUseCase
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import com.veltavo.adtech.openmeasurement.adapter.OpenMeasurementRepositoryImpl
import com.veltavo.adtech.openmeasurement.adapter.OpenMeasurementSessionAdapter
import com.veltavo.adtech.openmeasurement.adapter.PlayerViewProvider
import com.veltavo.adtech.openmeasurement.module.OpenMeasurementModule
import com.veltavo.adtech.openmeasurement.module.OpenMeasurementSettings
import java.lang.ref.WeakReference

internal object OpenMeasurementFactory {

    @Suppress("LongParameterList")
    fun create(
        config: SdkConfig,
        plugin: LunaSsaiAdapter,
        networkService: NetworkService,
        userTrackingUseCase: AudienceMeasurementTrackingUseCase
    ): OpenMeasurementModule.ModuleDependencies? {
        // A null modules or openMeasurement section makes the whole call return null through the
        // safe-call chain.
        return config.modules?.openMeasurement?.let { openMeasurementConfig ->
            if (config.freewheel == DevicePlatform.ANDROID) {
                val playerViewProvider = object : PlayerViewProvider {
                    // This is a property initializer, so plugin.layoutRef is read once, when the
                    // provider is built. A layout reference the plugin assigns later is not seen.
                    override val playerView: WeakReference<FrameLayout>? = plugin.layoutRef
                }
                val repository = OpenMeasurementRepositoryImpl(networkService.apiClient)
                val adSessionController = OpenMeasurementSessionAdapter(
                    config.comscore.appContext,
                    playerViewProvider,
                    repository,
                    debug = openMeasurementConfig.useSandboxEndpoint
                )
                val settings = object : OpenMeasurementSettings {
                    override val platform: DevicePlatform = config.freewheel
                    override val useSandbox: Boolean = openMeasurementConfig.useSandboxEndpoint
                }
                OpenMeasurementModule.ModuleDependencies(adSessionController, settings, userTrackingUseCase)
            } else {
                null
            }
        }
    }
}
