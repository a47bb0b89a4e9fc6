/*
 * Turns a stream of mixed events into pause-creative ad events by keeping only Loaded pause-ad
 * states and wrapping each one's payload creative.
 */
package com.veltavo.adtech.core.adapters.luna.pauseads

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.pauseads.module.PauseAdsModule
import com.veltavo.videoplayer.common.plugin.ads.AdEvent
import io.reactivex.Observable

fun Observable<Any>.toPauseCreatives(): Observable<AdEvent.PauseCreative> = this
    .ofType(PauseAdsModule.PauseAdState.Loaded::class.java)
    .map(::loadedToOptionalResult)
    .ofType(OptionalResult.Present::class.java)
    .map { it.value as String }
    .map(::toPauseCreative)

private fun loadedToOptionalResult(it: PauseAdsModule.PauseAdState.Loaded) = it.payload.creative.toOptionalResult()

private fun toPauseCreative(creative: String) = AdEvent.PauseCreative(creative)
