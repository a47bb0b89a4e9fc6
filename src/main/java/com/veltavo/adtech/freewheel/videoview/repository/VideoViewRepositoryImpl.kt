package com.veltavo.adtech.freewheel.videoview.repository

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.freewheel.videoview.domain.VideoViewBeacon
import com.veltavo.adtech.freewheel.videoview.module.VideoViewRepository
import io.reactivex.a0
import okhttp3.f0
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

    /**
     * The API is created once per repository, so every beacon reuses the same Retrofit service.
     */
    private val videoViewApi: VideoViewApi = apiFactory.retrofit.create(VideoViewApi::class.java)

    override fun sendBeacon(beacon: VideoViewBeacon): a0<Boolean> {
        // A non-2xx response is reported as false instead of an error; only transport failures
        // reach the error path.
        return videoViewApi.sendBeacon(beacon.endpoint.url).N(schedulerProvider.io()).E { response ->
            response.isSuccessful
        }
    }

    interface VideoViewApi {
        @GET
        fun sendBeacon(@Url url: String): a0<Response<f0>>
    }
}
