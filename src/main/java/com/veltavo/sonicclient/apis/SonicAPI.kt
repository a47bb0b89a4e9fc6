/*
 * Declares the content API's endpoints for Retrofit to implement. Most return a JSONAPIDocument,
 * which callers open with the document transformer. The two favorite calls return Completable and
 * ignore any body. The playback report calls declare a bare SPlaybackReport rather than a
 * document. Responses that can only hold one answer are still typed as Flowable on some endpoints,
 * so callers must match the declared type.
 */
package com.veltavo.sonicclient.apis

import com.github.jasminb.jsonapi.JSONAPIDocument
import com.google.gson.JsonObject
import com.veltavo.sonicclient.model.SChannel
import com.veltavo.sonicclient.model.SChannelPlaybackInfo
import com.veltavo.sonicclient.model.SChannelPlaybackV3
import com.veltavo.sonicclient.model.SCollection
import com.veltavo.sonicclient.model.SConfig
import com.veltavo.sonicclient.model.SLink
import com.veltavo.sonicclient.model.SPage
import com.veltavo.sonicclient.model.SPartnerAttributes
import com.veltavo.sonicclient.model.SPlaybackReport
import com.veltavo.sonicclient.model.SProfile
import com.veltavo.sonicclient.model.SRoute
import com.veltavo.sonicclient.model.SShow
import com.veltavo.sonicclient.model.SToken
import com.veltavo.sonicclient.model.SUser
import com.veltavo.sonicclient.model.SUserEntitlementsSummary
import com.veltavo.sonicclient.model.SUserPlayerAttributes
import com.veltavo.sonicclient.model.SUserPlayerAttributesV2
import com.veltavo.sonicclient.model.SUserPlayerAttributesV2Update
import com.veltavo.sonicclient.model.SVideo
import com.veltavo.sonicclient.model.SVideoPlaybackInfo
import com.veltavo.sonicclient.model.SVideoPlaybackV3
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The content API, relative to the client's base URL. Answers are JSON:API documents.
 */
interface SonicAPI {

    // ------------- Configuration and pages ---------------//

    @GET("cms/configs/{alias}")
    fun getConfig(@Path("alias") alias: String): Single<JSONAPIDocument<SConfig>>

    /**
     * With encoded = true, the url value goes into the path as given, so its slashes stay path
     * separators. For example, "shows/abc" requests cms/routes/shows/abc?include=default. Each
     * filters entry adds one query parameter, and an empty map adds none.
     */
    @GET("cms/routes/{url}?include=default")
    fun getRouteByProvidedURL(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap filters: Map<String, String> = emptyMap()
    ): Single<JSONAPIDocument<SRoute>>

    /**
     * A page's include=default is fixed in the template. The cms lookups here fix include the same
     * way, unlike the content calls, where the caller passes it.
     */
    @GET("cms/pages/{alias}?include=default")
    fun getPageByAlias(@Path("alias") alias: String): Single<JSONAPIDocument<SPage>>

    @GET("cms/collections/{id}?include=default")
    fun getCollection(@Path("id") id: String): Flowable<JSONAPIDocument<SCollection>>

    /**
     * This is the same resource as getCollection, with each filters entry added as an extra query
     * parameter after include=default.
     */
    @GET("cms/collections/{id}?include=default")
    fun getCollectionByFilters(
        @Path("id") collectionId: String,
        @QueryMap filters: Map<String, String> = emptyMap()
    ): Flowable<JSONAPIDocument<SCollection>>

    @GET("cms/links/{alias}?include=default")
    fun getLink(@Path("alias") alias: String): Single<JSONAPIDocument<SLink>>

    // ------------- Content ---------------//

    @GET("content/channels/{id}?include=default")
    fun getChannel(@Path("id") channelId: String): Flowable<JSONAPIDocument<SChannel>>

    /**
     * Here the caller chooses include, which sets which related resources arrive in the document.
     */
    @GET("content/shows/{id}")
    fun getShow(@Path("id") showId: String, @Query("include") include: String): Single<JSONAPIDocument<SShow>>

    /**
     * The path segment is filled from showAltId.
     */
    @GET("content/shows/{id}/activeVideo")
    fun getActiveVideoForShow(
        @Path("id") showAltId: String,
        @Query("include") include: String
    ): Single<JSONAPIDocument<SVideo>>

    @GET("content/videos/{id}")
    fun getVideo(@Path("id") videoId: String, @Query("include") include: String): Flowable<JSONAPIDocument<SVideo>>

    /**
     * The videos after [videoId] on its show, [pageSize] of them; [sort] "naturalOrder" is by
     * season and episode.
     */
    @GET("content/videos/{id}/next")
    fun getNextVideos(
        @Path("id") videoId: String,
        @Query("targetZone") targetZone: String? = null,
        @Query("nextId") nextId: String? = null,
        @Query("page[size]") pageSize: Int,
        @Query("sr") sr: String? = null,
        @Query("sort") sort: String? = null
    ): Single<JSONAPIDocument<List<SVideo>>>

    /**
     * Both maps add their entries as query parameters. A key present in both would be sent twice.
     */
    @GET("content/videos")
    fun getSearchVideosList(
        @Query("query") query: String,
        @QueryMap sort: Map<String, String>,
        @QueryMap filters: Map<String, String>,
        @Query("include") include: String
    ): Flowable<JSONAPIDocument<List<SVideo>>>

    // ------------- User ---------------//

    @GET("token")
    fun getToken(
        @Header("User-Agent") userAgent: String,
        @Query("realm") realm: String,
        @Query("deviceId") deviceId: String
    ): Single<JSONAPIDocument<SToken>>

    /**
     * Logout answers with a token document, the same type that getToken returns.
     */
    @POST("logout")
    fun logout(): Single<JSONAPIDocument<SToken>>

    /**
     * The user token of a TV provider sign-in: [url] is the config's code address with the sign-in's code.
     */
    @GET
    fun getTokenForCode(@Url url: String): Single<JSONAPIDocument<SToken>>

    /**
     * This is declared as Flowable, although a single HTTP response gives at most one document.
     */
    @GET("users/me")
    fun getMe(): Flowable<JSONAPIDocument<SUser>>

    /**
     * The body is the Gson JsonObject built by SProfile.toJsonObject, so attributes the caller
     * left null are absent from the request.
     */
    @PATCH("users/me/profiles/{id}")
    fun patchProfile(@Path("id") profileId: String, @Body profile: JsonObject): Single<JSONAPIDocument<SProfile>>

    @GET("users/me/partnerAttributes")
    fun getUserPartnerAttributes(): Flowable<JSONAPIDocument<List<SPartnerAttributes>>>

    @GET("users/me/entitlementsSummary")
    fun getUserEntitlementsSummary(): Single<JSONAPIDocument<SUserEntitlementsSummary>>

    @GET("users/me/playerAttributes")
    fun getUserPlayerAttributes(): Flowable<JSONAPIDocument<SUserPlayerAttributes>>

    /**
     * This unnamespaced form sends and returns the whole SUserPlayerAttributes document. The
     * namespaced forms below use the V2 types instead.
     */
    @PUT("users/me/playerAttributes")
    fun putUserPlayerAttributes(
        @Body attributes: JSONAPIDocument<SUserPlayerAttributes>
    ): Flowable<JSONAPIDocument<SUserPlayerAttributes>>

    @GET("users/me/playerAttributes/{namespace}")
    fun getUserPlayerAttributes(@Path("namespace") namespace: String): Flowable<JSONAPIDocument<SUserPlayerAttributesV2>>

    @PUT("users/me/playerAttributes/{namespace}")
    fun putUserPlayerAttributes(
        @Path("namespace") namespace: String,
        @Body attributes: JSONAPIDocument<SUserPlayerAttributesV2>
    ): Flowable<JSONAPIDocument<SUserPlayerAttributesV2>>

    /**
     * The body carries only the changes, as SUserPlayerAttributesV2Update, but the answer is the
     * full V2 attributes document.
     */
    @PATCH("users/me/playerAttributes/{namespace}")
    fun patchUserPlayerAttributes(
        @Path("namespace") namespace: String,
        @Body update: JSONAPIDocument<SUserPlayerAttributesV2Update>
    ): Flowable<JSONAPIDocument<SUserPlayerAttributesV2>>

    /**
     * Completable completes on a 2xx status. An HTTP error arrives as onError.
     */
    @POST("users/me/favorites/{type}/{id}")
    fun postFavorite(@Path("type") type: String, @Path("id") id: String): Completable

    @DELETE("users/me/favorites/{type}/{id}")
    fun deleteFavorite(@Path("type") type: String, @Path("id") id: String): Completable

    // ------------- Playback ---------------//

    @POST("playback/v3/videoPlaybackInfo")
    fun postPlaybackInfoV3(@Body playbackInfo: SVideoPlaybackInfo): Flowable<JSONAPIDocument<SVideoPlaybackV3>>

    /**
     * The same, for a viewer signed in with a TV provider: [userToken] is that sign-in's token.
     */
    @POST("playback/v3/ssoVideoPlaybackInfo")
    fun postSSOPlaybackInfoV3(
        @Header("X-User-Token") userToken: String,
        @Body playbackInfo: SVideoPlaybackInfo
    ): Flowable<JSONAPIDocument<SVideoPlaybackV3>>

    /**
     * This is the live-channel counterpart of postPlaybackInfoV3. The body is an
     * SChannelPlaybackInfo, which is not a registered resource class.
     */
    @POST("playback/v3/channelPlaybackInfo")
    fun postChannelPlaybackInfoV3(@Body playbackInfo: SChannelPlaybackInfo): Flowable<JSONAPIDocument<SChannelPlaybackV3>>

    /**
     * POST and PUT share the path, and both send the position as the query value positionMs.
     */
    @POST("playback/report/video/{id}")
    fun postVideoPlaybackReport(@Path("id") videoId: String, @Query("position") positionMs: Long): Single<SPlaybackReport>

    @PUT("playback/report/video/{id}")
    fun putVideoPlaybackReport(@Path("id") videoId: String, @Query("position") positionMs: Long): Single<SPlaybackReport>

    /**
     * Channel reports send no position, unlike the video reports.
     */
    @POST("playback/report/channel/{id}")
    fun postChannelPlaybackReport(@Path("id") channelId: String): Single<SPlaybackReport>

    @PUT("playback/report/channel/{id}")
    fun putChannelPlaybackReport(@Path("id") channelId: String): Single<SPlaybackReport>
}
