/*
 * Calls pause-ad beacon URLs with GET on the IO scheduler from the injected provider, and turns
 * each HTTP answer into a success flag. A call that cannot reach the server ends the Single with
 * an error instead of false.
 */
package com.veltavo.adtech.pauseads.beaconrepository

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.network.ApiClient
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Calls the beacons of pause ads.
 */
class PauseAdBeaconRepositoryImpl(apiClient: ApiClient, private val schedulerProvider: SchedulerProvider) {
    private val api: BeaconApi = apiClient.retrofit.create(BeaconApi::class.java)

    /**
     * Emits whether the beacon's server took the call.
     */
    fun sendBeacon(url: String): Single<Boolean> =
        api.call(url).subscribeOn(schedulerProvider.io()).map { it.isSuccessful }

    private interface BeaconApi {
        @GET
        fun call(@Url url: String): Single<Response<ResponseBody>>
    }
}
