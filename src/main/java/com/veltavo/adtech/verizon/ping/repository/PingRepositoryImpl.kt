package com.veltavo.adtech.verizon.ping.repository

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.network.ApiClient
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Reports the playhead to the stream's ping URL, so the ad server can call the beacons itself.
 */
class PingRepositoryImpl(apiFactory: ApiClient) {
    private val api: PingApi = apiFactory.retrofit.create(PingApi::class.java)

    /**
     * Completes when the server took the ping; an answer that is not a success is an error.
     */
    fun ping(url: String, position: MediaPosition): Completable =
        api.ping(url, position.toMillis() / 1000.0)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { response ->
                if (response.isSuccessful) {
                    Completable.complete()
                } else {
                    Completable.error(IllegalStateException("Ping failed with HTTP ${response.code()}"))
                }
            }

    private interface PingApi {
        @GET
        fun ping(@Url url: String, @Query("pt") positionSeconds: Double): Single<Response<ResponseBody>>
    }
}
