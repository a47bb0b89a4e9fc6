/*
 * Fetches the OM SDK JavaScript over HTTP with a Retrofit interface built from the shared
 * ApiClient. The request runs on the io scheduler, and the response body is turned into a string.
 */
package com.veltavo.adtech.openmeasurement.adapter

import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.openmeasurement.module.OpenMeasurementRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

internal class OpenMeasurementRepositoryImpl(apiFactory: ApiClient) : OpenMeasurementRepository {

    private val openMeasurementApi: OpenMeasurementApi

    init {
        openMeasurementApi = apiFactory.retrofit.create(OpenMeasurementApi::class.java)
    }

    /**
     * The whole URL comes from the caller, so one interface serves both the development and
     * production addresses.
     */
    override fun getOmidJs(url: String): Single<String> {
        return openMeasurementApi.getOmidJs(url)
            .subscribeOn(Schedulers.io())
            .map { it.body()?.string() }
    }

    private interface OpenMeasurementApi {
        @GET
        fun getOmidJs(@Url url: String): Single<Response<ResponseBody>>
    }
}
