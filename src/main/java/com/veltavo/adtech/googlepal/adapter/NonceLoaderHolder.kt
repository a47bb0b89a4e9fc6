/*
 * Keeps the current nonce loader in step with session updates. For each emitted session it decides
 * whether tracking is allowed, then posts either creation or clearing of the loader to the main
 * thread. PalNonceAdapter reads nonceLoader each time a nonce is requested.
 */
package com.veltavo.adtech.googlepal.adapter

import android.os.Handler
import android.os.Looper
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.modules.UserTrackingUseCase
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import com.google.ads.interactivemedia.pal.b
import io.reactivex.Observable

/**
 * @suppress
 */
class NonceLoaderHolder(
    private val sessionMetadataObservable: Observable<Session>,
    config: SdkConfig,
    userTrackingUseCase: UserTrackingUseCase
) {
    /**
     * Stays null until the posted creation for the first allowed session has run on the main
     * thread.
     */
    var nonceLoader: b? = null

    init {
        sessionMetadataObservable.subscribe {
            val consentSettings = it.consent.toConsentSettings()
            val shouldTrack = userTrackingUseCase.isTrackingAllowed(it, config.openMeasurement2.isEnabled, config.freewheel)

            // Creation also requires a freewheel module. Without one, the loader is cleared even
            // when tracking is allowed.
            if (shouldTrack && config.modules?.freewheel != null) {
                Handler(Looper.getMainLooper()).post {
                    nonceLoader = b(config.comscore.appContext, consentSettings)
                }
            } else {
                // Clearing is posted to the main thread after any pending assignment, so later nonce
                // reads fail with NullNonceLoader until tracking is allowed again.
                Handler(Looper.getMainLooper()).post {
                    nonceLoader = null
                }
            }
        }
    }
}
