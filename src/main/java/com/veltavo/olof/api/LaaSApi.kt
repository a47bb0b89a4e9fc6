/*
 * Retrofit interface for posting log batches as a raw JSON string.
 */
package com.veltavo.olof.api

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface LaaSApi {

    /**
     * The whole target address comes from the url argument.
     */
    @POST
    @Headers("Content-Type: application/json")
    fun postLog(
        @Url url: String,
        @Body body: String
    ): Single<Response<ResponseBody>>
}
