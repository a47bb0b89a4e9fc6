/*
 * Fetches live ad metadata through Retrofit and maps every vendor break to a domain AdBreak,
 * relative to the given position, keeping response order. The request is subscribed on the
 * provider's io scheduler.
 */
package com.veltavo.adtech.adsparx.adapter

import com.veltavo.adtech.adsparx.adapter.vendormodels.DeserializedLiveResponse
import com.veltavo.adtech.adsparx.adapter.vendormodels.AdModelMapper as VendorToDomainExt
import com.veltavo.adtech.adsparx.domain.AdSparxRepository
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.MediaUrl
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.core.models.ads.AdBreak

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Url

import timber.log.Timber

class AdSparxRepositoryImpl(
    apiFactory: ApiClient,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default()
) : AdSparxRepository {

    private val adSparxApi = apiFactory.retrofit.create(AdSparxApi::class.java)

    override fun fetchAdBreaks(url: MediaUrl, position: MediaPosition): Single<List<AdBreak>> =
        with(VendorToDomainExt()) {
            Timber.d("Request: ${url.value}")
            // Request and decoding errors reach subscribers unchanged, because only a successful
            // response body is mapped.
            adSparxApi.requestLiveAdMetadata(url.value)
                .subscribeOn(schedulerProvider.io())
                .map { liveResponse ->
                    liveResponse.breaks.map { toAdBreak(it, position) }
                }
        }

    interface AdSparxApi {
        @GET(value = "")
        fun requestLiveAdMetadata(@Url endpoint: String): Single<DeserializedLiveResponse>
    }
}
