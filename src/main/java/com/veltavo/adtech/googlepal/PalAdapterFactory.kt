/*
 * Assembles a PalNonceAdapter from a loader holder, a PPID store and a screen-size provider, all
 * bound to the app context taken from the SDK config.
 */
package com.veltavo.adtech.googlepal

import com.veltavo.adtech.core.adapters.device.SessionIdPreferences
import com.veltavo.adtech.core.adapters.device.WindowDisplaySizeProvider
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.modules.UserTrackingUseCase
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import com.veltavo.adtech.googlepal.adapter.NonceLoaderHolder
import com.veltavo.adtech.googlepal.adapter.PalNonceAdapter
import com.veltavo.adtech.googlepal.adapter.SharedPreferencesPpidRepository
import io.reactivex.Observable

/**
 * @suppress
 */
fun createPalNonceAdapter(config: SdkConfig, sessionMetadataObservable: Observable<Session>): PalNonceAdapter {
    val appCtx = config.comscore.appContext
    val ppidRepository = SharedPreferencesPpidRepository(SessionIdPreferences(appCtx))
    // The holder subscribes to the session observable in its constructor, so session updates are
    // consumed as soon as this line runs.
    val nonceLoaderHolder = NonceLoaderHolder(sessionMetadataObservable, config, UserTrackingUseCase())
    val screenSizeProvider = WindowDisplaySizeProvider(appCtx)

    return PalNonceAdapter(nonceLoaderHolder, ppidRepository, screenSizeProvider)
}
