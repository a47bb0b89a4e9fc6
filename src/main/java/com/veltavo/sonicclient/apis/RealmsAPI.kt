/*
 * Declares the realm service's single call, GET realms/{brand} relative to the base URL of
 * RealmsClient, which answers with a document holding one SRealm.
 */
package com.veltavo.sonicclient.apis

import com.github.jasminb.jsonapi.JSONAPIDocument
import com.veltavo.sonicclient.model.SRealm
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface RealmsAPI {
    @GET("realms/{brand}")
    fun getRealm(@Path("brand") brand: String): Single<JSONAPIDocument<SRealm>>
}
