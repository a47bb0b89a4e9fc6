/*
 * Builds the Comscore module factory from the SDK config. createPlugin returns null when no
 * Comscore account config is present. Otherwise it fixes a StreamingConfig and a shared tracking
 * use case. Each factory call then runs createCoordinatorModule, which wires a new adapter and
 * coordinator together through an output subject.
 */
package com.veltavo.adtech.comscore.bootstrap

import android.content.Context
import android.widget.FrameLayout
import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.comscore.module.SessionAction as ComscoreOutputEvent
import com.veltavo.adtech.comscore.adapter.ComscoreStreamingAdapter
import com.veltavo.adtech.comscore.adapter.FrameLayoutProvider
import com.veltavo.adtech.comscore.adapter.createStreamingAnalytics
import com.veltavo.adtech.comscore.module.ComscoreAnalyticsCoordinator
import com.veltavo.adtech.comscore.module.StreamingConfig
import com.veltavo.adtech.core.adapters.luna.LunaSsaiAdapter
import com.veltavo.adtech.core.models.Market
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.Module.ModuleFactory
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference

internal fun createPlugin(sdkConfig: SdkConfig, plugin: LunaSsaiAdapter): ModuleFactory? =
    sdkConfig.modules
        ?.comscore
        ?.let { accountConfig ->
            val playerViewProvider = object : FrameLayoutProvider {
                override val frameLayout: WeakReference<FrameLayout>?
                    get() = plugin.layoutRef
            }

            // Apart from settings, every value is copied once when the factory is made, so later
            // changes to the account config are not seen.
            val streamingConfig = object : StreamingConfig {
                override val context: Context = sdkConfig.comscore.appContext
                override val country: Market = sdkConfig.nielsen
                override val isEnabled: Boolean = sdkConfig.openMeasurement2.isEnabled
                override val platform: DevicePlatform = sdkConfig.freewheel
                override val appName: String = accountConfig.appName
                override val appVersion: String = accountConfig.appVersion
                override val deviceId: String = accountConfig.deviceId
                override val deviceModel: String = accountConfig.deviceModel
                override val channelId: Int? = accountConfig.channelId
                override val pageName: String = accountConfig.pageName
                override val playerId: String = accountConfig.playerId
                override val publisherId: String = accountConfig.publisherId
                override val isValidationMode: Boolean = accountConfig.isValidationMode
                override val environment: String = accountConfig.environment
                override val extraParameters: Map<String, String> = accountConfig.extraParameters
                // The player view is measured on every read, so it follows layout changes.
                override val settings
                    get() = measurePlayerView(playerViewProvider)
            }
            // One instance is shared by every module this factory creates.
            val comscoreUserTrackingUseCase = ComscoreUserTrackingUseCase()

            ModuleFactory { api: CoordinatorApi ->
                createCoordinatorModule(
                    streamingConfig,
                    comscoreUserTrackingUseCase,
                    api
                )
            }
        }

internal fun createCoordinatorModule(
    config: StreamingConfig,
    comscoreUserTrackingUseCase: ComscoreUserTrackingUseCase,
    coordinatorApi: CoordinatorApi
): Module<*> {
    // The subject is created before the adapter so the adapter can hold it. It only receives items
    // once the coordinator's output is subscribed below.
    val outputSubject = PublishSubject.create<ComscoreOutputEvent>()
    // The streaming analytics object is not built here. The adapter gets a lambda and creates it
    // when it calls that lambda.
    val adapter = ComscoreStreamingAdapter(
        config = config,
        streamingAnalyticsFactory = {
            createStreamingAnalytics(config)
        },
        moduleOutputEvents = outputSubject
    )
    val module = ComscoreAnalyticsCoordinator(
        coordinatorApi = coordinatorApi,
        comscoreAdapter = adapter,
        config = config,
        userTrackingUseCase = comscoreUserTrackingUseCase
    )
    // Forwards every action the coordinator emits into the subject, so the adapter receives the
    // coordinator's session actions. PublishSubject relays only items that arrive after this
    // subscription.
    module.output().subscribe(outputSubject)
    return module
}
