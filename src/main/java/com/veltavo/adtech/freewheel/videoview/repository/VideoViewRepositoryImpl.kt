/*
 * Sends ad-view beacon pings over HTTP and reports whether the server accepted each one. The
 * Retrofit service is built once from the shared client, and each sendBeacon call issues a GET to
 * the beacon's own endpoint on the IO scheduler.
 */
package com.veltavo.adtech.freewheel.videoview.repository

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.freewheel.videoview.domain.VideoViewBeacon
import com.veltavo.adtech.freewheel.videoview.module.VideoViewRepository
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Implementation of [VideoViewRepository] that uses [ApiClient] for http requests
 */
class VideoViewRepositoryImpl(
    apiFactory: ApiClient,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default()
): VideoViewRepository {

    private val videoViewApi: VideoViewApi = apiFactory.retrofit.create(VideoViewApi::class.java)

    override fun sendBeacon(beacon: VideoViewBeacon): Single<Boolean> {
        // Because the call is wrapped in Response, a non-2xx reply becomes false rather than an
        // error. Transport failures still surface as errors.
        return videoViewApi.sendBeacon(beacon.endpoint.value).subscribeOn(schedulerProvider.io()).map { response ->
            response.isSuccessful
        }
    }

    interface VideoViewApi {
        @GET
        fun sendBeacon(@Url url: String): Single<Response<ResponseBody>>
    }
}
