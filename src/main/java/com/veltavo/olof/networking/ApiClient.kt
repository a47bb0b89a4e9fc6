/*
 * Builds an OkHttp client that adds basic credentials to each request and wraps it in a Retrofit
 * instance whose calls can return RxJava 2 types and plain scalar bodies such as strings.
 * Credentials and base URL are fixed at construction, so changing either means building a new
 * ApiClient.
 */
package com.veltavo.olof.networking

import com.newrelic.agent.android.instrumentation.Instrumented

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ApiClient(username: String, password: String, baseUrl: String = "http://localhost/") {

    val client = OkHttpClient.Builder().addInterceptor(BasicAuthInterceptor(username, password)).build()
    /**
     * Relative endpoint paths resolve against baseUrl, and Retrofit rejects a base URL that does
     * not end in a slash, as the default does.
     */
    val retrofit = Retrofit.Builder()
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(ScalarsConverterFactory.create())
        .client(client)
        .baseUrl(baseUrl)
        .build()

    // Adds a basic Authorization header to every outgoing request.
    @Instrumented
    class BasicAuthInterceptor(private val username: String,
                               private val password: String) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            // header replaces any Authorization header already on the request instead of adding a
            // second one.
            val request = chain.request().newBuilder()
                .header("Authorization", Credentials.basic(username, password))
                .build()

            return chain.proceed(request)
        }
    }
}
