/*
 * Calls an SSAI beacon's URL with GET on the IO scheduler and maps the HTTP answer to a success
 * flag. If the server cannot be reached, the Single ends with an error, and
 * SsaiClientSideBeaconModule turns that error into false.
 */
package com.veltavo.adtech.ssaicsb.repository

import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.ssaicsb.domain.SsaiEventBase
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Calls ad beacons over HTTP.
 */
class SsaiClientSideBeaconRepositoryImpl(apiClient: ApiClient) {
    private val api: BeaconApi = apiClient.retrofit.create(BeaconApi::class.java)

    /**
     * Emits whether the beacon's server took the call.
     */
    fun sendBeacon(beacon: SsaiEventBase): Single<Boolean> =
        api.call(beacon.url.value).subscribeOn(Schedulers.io()).map { it.isSuccessful }

    private interface BeaconApi {
        @GET
        fun call(@Url url: String): Single<Response<ResponseBody>>
    }
}
