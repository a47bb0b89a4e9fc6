/*
 * Builds the Kantar module factory from an SdkConfig, or returns null when there is no kantar
 * entry or when the market in config.nielsen is outside the listed set. The factory gets three
 * parts: a module config drawn from both the SdkConfig and its kantar entry, an adapter holding
 * the app context and the plugin's layout reference, and the supplied tracking use case.
 */
package com.veltavo.adtech.core.sdkutil.bootstrap.kantar

import android.widget.FrameLayout
import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.core.adapters.luna.LunaSsaiAdapter
import com.veltavo.adtech.core.modules.AudienceMeasurementTrackingUseCase
import com.veltavo.adtech.core.models.Market
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import com.veltavo.adtech.kantar.adapter.KantarAdapter
import com.veltavo.adtech.kantar.adapter.KantarAdapterSource
import com.veltavo.adtech.kantar.module.KantarModule
import com.veltavo.adtech.kantar.module.KantarModuleConfig
import java.lang.ref.WeakReference

fun createKantarModule(
    config: SdkConfig,
    plugin: LunaSsaiAdapter,
    userTrackingUseCase: AudienceMeasurementTrackingUseCase
) = config.modules?.kantar?.takeIf {
    // The Kantar module is only created for these markets
    config.nielsen in listOf(Market.DK, Market.FI, Market.NO, Market.UK)
}?.let { kantarConfig ->

    KantarModule.KantarModuleFactory(
        object : KantarModuleConfig {
            override val devicePlatform: DevicePlatform = config.freewheel
            override val market: Market = config.nielsen
            override val appId: String = kantarConfig.appId
            // The GDPR flag comes from openMeasurement2, the Freewheel settings, not from the
            // kantar entry.
            override val isGdpr: Boolean = config.openMeasurement2.gdpr
            override val partnerId: String = kantarConfig.partnerId
            override val sessionId: String = kantarConfig.sessionId
            override val contentType: String = kantarConfig.contentType
            override val identity = kantarConfig.identity
        },
        KantarAdapter(
            config.comscore.appContext,
            object : KantarAdapterSource {
                // This value is read once, when the object is built, and it may be null.
                override val frameLayoutRef: WeakReference<out FrameLayout>? = plugin.layoutRef
            }
        ),
        userTrackingUseCase
    )
}
