package com.veltavo.sonicclient

import com.github.jasminb.jsonapi.JSONAPIDocument
import com.veltavo.sonicclient.apis.RealmsAPI
import com.veltavo.sonicclient.model.SRealm
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.github.jasminb.jsonapi.retrofit.JSONAPIConverterFactory
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Looks up a brand's realm, and with it the base URL of the content API that serves the brand.
 * [baseUrl] is the realm service's address, ending in "/".
 */
class RealmsClient(baseUrl: String) {

    private val api: RealmsAPI = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(
            JSONAPIConverterFactory(
                ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false),
                SRealm::class.java
            )
        )
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(RealmsAPI::class.java)

    fun getRealm(brand: String): Single<SRealm> = api.getRealm(brand).map(JSONAPIDocument<SRealm>::get)
}
