package com.veltavo.adtech.adsparx.adapter

import com.veltavo.adtech.adsparx.adapter.vendormodels.DeserializedLiveResponse
import com.veltavo.adtech.adsparx.adapter.vendormodels.VendorToDomainExt
import com.veltavo.adtech.adsparx.domain.AdSparxRepository
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.MediaUrl
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.core.models.ads.AdBreak

import io.reactivex.a0

import retrofit2.http.GET
import retrofit2.http.Url

import timber.log.Timber

class AdSparxRepositoryImpl(
    apiFactory: ApiClient,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.getDefault()
) : AdSparxRepository {

    /**
     * The Retrofit proxy is built once per repository, not per request.
     */
    private val adSparxApi = apiFactory.getRetrofit().create(AdSparxApi::class.java)

    /**
     * Every break in the response is mapped against the same requested position.
     */
    override fun fetchAdBreaks(url: MediaUrl, position: MediaPosition): a0<List<AdBreak>> =
        with(VendorToDomainExt()) {
            Timber.a("Request: ${url.value}")
            adSparxApi.requestLiveAdMetadata(url.value)
                .N(schedulerProvider.io())
                .E { liveResponse ->
                    liveResponse.breaks.map { it.toAdBreak(position) }
                }
        }

    interface AdSparxApi {
        @GET(value = "")
        fun requestLiveAdMetadata(@Url endpoint: String): a0<DeserializedLiveResponse>
    }
}
