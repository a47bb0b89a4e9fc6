/*
 * Builds, on first use, the Retrofit instance that a concrete client creates its service
 * interfaces from. The subclass supplies the OkHttp interceptors and the JSON:API resource
 * classes. In debug builds one more interceptor logs each request's method and URL. Retrofit tries
 * converter factories in the order they are added, so the JSON:API converter gets first pick of
 * each body and Gson handles the rest. Calls come back as RxJava 2 types.
 */
package com.veltavo.sonicclient

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.github.jasminb.jsonapi.retrofit.JSONAPIConverterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The HTTP side of the API client: OkHttp with the subclass's interceptors, and Retrofit reading
 * and writing the subclass's JSON:API resource types (other bodies as plain JSON).
 */
abstract class BaseSonicClient(
    protected val sonicLog: Logger,
    private val baseUrl: String,
    protected val realm: String?,
    private val isDebug: Boolean
) {
    /**
     * These are the resource classes the JSON:API converter is built with. Null entries are
     * filtered out before the array is spread into the factory, so the array may contain gaps.
     */
    abstract fun getInterceptorClasses(): Array<Class<*>?>

    abstract fun getInterceptors(): List<Interceptor>

    /**
     * Because this is lazy, the two abstract methods run once, on the first getRetrofit call,
     * after the subclass has finished constructing. Every later call returns the same instance.
     */
    private val retrofitInstance: Retrofit by lazy {
        val httpClient = OkHttpClient.Builder().apply {
            getInterceptors().forEach { addInterceptor(it) }
            // The logging interceptor is added after the subclass's interceptors. Each interceptor
            // passes its request on through chain.proceed, so the log shows the request as those
            // interceptors left it.
            if (isDebug) {
                addInterceptor { chain ->
                    val request = chain.request()
                    sonicLog.d(TAG, "${request.method} ${request.url}")
                    chain.proceed(request)
                }
            }
        }.build()
        // With this mapper, unknown JSON properties are skipped rather than failing the read, and
        // null fields are left out when bodies are written.
        val objectMapper = ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addConverterFactory(JSONAPIConverterFactory(objectMapper, *getInterceptorClasses().filterNotNull().toTypedArray()))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun getRetrofit(): Retrofit = retrofitInstance

    private companion object {
        const val TAG = "SonicClient"
    }
}
