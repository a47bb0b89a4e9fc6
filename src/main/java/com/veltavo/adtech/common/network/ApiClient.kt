/*
 * Builds one Retrofit instance for a base URL. Its OkHttp client stamps every request with the
 * given User-Agent, its JSON converter ignores unknown keys, and its calls can return RxJava 2
 * types.
 */
package com.veltavo.adtech.common.network

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ApiClient(
    baseUrl: String,
    userAgent: String
) {

    /**
     * Rebuilds each outgoing request with header(), which replaces any existing User-Agent value
     * rather than adding a second one, then passes it down the chain.
     */
    private class UserAgentInterceptor(private val userAgent: String) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
                .newBuilder()
                .header("User-Agent", userAgent)
                .build()
            return chain.proceed(request)
        }
    }

    private val jsonMediaType = "application/json".toMediaType()
    /**
     * With ignoreUnknownKeys, responses carrying fields that the target models lack still
     * deserialize instead of failing.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(UserAgentInterceptor(userAgent))
        .build()
    val retrofit: Retrofit = Retrofit.Builder()
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(json.asConverterFactory(jsonMediaType))
        .client(httpClient)
        .baseUrl(baseUrl)
        .build()
}
