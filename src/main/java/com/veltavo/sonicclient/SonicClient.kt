/*
 * Wraps a Retrofit-built SonicAPI and turns each raw request into a typed reactive result by
 * composing it with transformers from one shared ResponseTransformerFactory. The login token
 * travels through tokenHandler: getToken and logout write the returned token into it via
 * storeUserToken, and the same handler instance is given to the HeaderInterceptor this client
 * supplies. Playback calls run the playback request and the metadata request side by side, fold
 * playback errors into the playback object, and zip both into a single response. A separate
 * optional UserTokenStore holds a token that saveUserToken writes and postPlaybackInfo reads to
 * pick its endpoint.
 */
package com.veltavo.sonicclient

import com.veltavo.sonicclient.apis.SonicAPI
import com.veltavo.sonicclient.handlers.ErrorLogger
import com.veltavo.sonicclient.handlers.MetaHandler
import com.veltavo.sonicclient.handlers.TokenHandler
import com.veltavo.sonicclient.handlers.UserTokenStore
import com.veltavo.sonicclient.headers.FeatureConfig
import com.veltavo.sonicclient.headers.UserAgentBuilder
import com.veltavo.sonicclient.interceptors.HeaderInterceptor
import com.veltavo.sonicclient.model.SChannel
import com.veltavo.sonicclient.model.SChannelPlaybackInfo
import com.veltavo.sonicclient.model.SChannelPlaybackResponseV3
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
import com.veltavo.sonicclient.model.SVideoPlaybackResponseV3
import com.veltavo.sonicclient.model.SVideoPlaybackV3
import com.veltavo.sonicclient.rx.SonicException
import com.github.jasminb.jsonapi.JSONAPIDocument
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import okhttp3.Interceptor
import org.reactivestreams.Publisher

/**
 * The constructor is private, so instances are built through the companion's create.
 */
class SonicClient private constructor(
    sonicLog: Logger,
    baseUrl: String,
    private val tokenHandler: TokenHandler,
    sonicMetaHandler: MetaHandler,
    private val params: Params,
    realm: String?,
    isDebug: Boolean,
    private val userTokenStore: UserTokenStore?
) : BaseSonicClient(sonicLog, baseUrl, realm, isDebug) {
    companion object {
        private val logTag = SonicClient::class.java.simpleName

        /**
         * Substitutes DefaultSonicLog when sonicLog is null and passes every other argument
         * through unchanged.
         */
        fun create(
            isDebug: Boolean,
            baseUrl: String,
            tokenHandler: TokenHandler,
            sonicMetaHandler: MetaHandler,
            sonicLog: Logger?,
            params: Params,
            realm: String?,
            userTokenStore: UserTokenStore?
        ): SonicClient =
            SonicClient(
                sonicLog = sonicLog ?: DefaultSonicLog,
                baseUrl = baseUrl,
                tokenHandler = tokenHandler,
                sonicMetaHandler = sonicMetaHandler,
                params = params,
                realm = realm,
                isDebug = isDebug,
                userTokenStore = userTokenStore
            )
    }

    /**
     * Fields with defaults fall back to an empty string. configName feeds getConfig, sonicRealm
     * and deviceId feed getToken, and the whole object is handed to HeaderInterceptor and
     * UserAgentBuilder.
     */
    data class Params(
        val product: String = "",
        val sonicRealm: String = "",
        val clientId: String,
        val appName: String,
        val appVersionName: String,
        val deviceId: String,
        val configName: String,
        val userAgent: String = "",
        val osName: String,
        val brandId: String = "",
        val homeTerritoryHint: String = ""
    )

    val sonicMeta = FeatureConfig()

    val refreshController = RefreshController()

    /**
     * Built once per client and returned unchanged by every getInterceptorClasses call.
     */
    private val sonicInterceptorClasses = SessionRecord.interceptorClasses()

    /**
     * A single HeaderInterceptor shares this client's params, sonicMeta and tokenHandler, so a
     * token stored later through setLoginToken lives in the same handler it was given.
     */
    private val sonicInterceptors = listOf(HeaderInterceptor(params, sonicMeta, tokenHandler))

    override fun getInterceptorClasses(): Array<Class<*>?> {
        return sonicInterceptorClasses
    }

    override fun getInterceptors(): List<Interceptor> {
        return sonicInterceptors
    }

    /**
     * Deferred so that getRetrofit is first called on the first access of api; Kotlin's default
     * lazy is synchronized, so the SonicAPI proxy is created once and reused.
     */
    private val apiLazy = lazy {
        this.getRetrofit().create(SonicAPI::class.java)
    }

    /**
     * The same ErrorLogger and ResponseHandler instances are shared by transformerFactory and
     * patchProfileUpdater.
     */
    private val cache = ErrorLogger(sonicLog)
    private val headersLazy = lazy { UserAgentBuilder(params) }
    private val errorHandler = ResponseHandler(sonicMetaHandler)
    private val transformerFactory = ResponseTransformerFactory(cache, errorHandler)
    private val patchProfileUpdater = ProfileUpdater(cache, errorHandler)

    /**
     * Used as doOnSuccess in getToken and logout, so each successful token response replaces
     * whatever token tokenHandler held.
     */
    private val storeUserToken = Consumer<SToken> { sToken ->
        sonicLog.d(logTag, "Got login token")
        setLoginToken(sToken.token)
    }

    /**
     * Overwrites the stored token; passing null is allowed by the signature.
     */
    fun setLoginToken(token: String?) {
        tokenHandler.token = token
    }

    val api: SonicAPI
        get() = apiLazy.value

    internal val headers: UserAgentBuilder
        get() = headersLazy.value

    // ------------- Collection APIs ---------------//

    fun getCollection(
        id: String,
        isList: Boolean
    ): Flowable<SCollection> =
        api.getCollection(id).compose(transformerFactory.apiDocumentTransformer())
            .doOnNext { collection -> applyListFlag(isList, collection) }

    /**
     * Mutates the emitted collection in place, so subscribers downstream of doOnNext see the flag
     * already set.
     */
    private fun applyListFlag(isList: Boolean, collection: SCollection) {
        collection.listCollection = isList
    }

    fun getCollectionByFilters(
        collectionId: String,
        filters: Map<String, String>
    ): Flowable<SCollection> =
        api.getCollectionByFilters(collectionId, filters = filters).compose(transformerFactory.apiDocumentTransformer())

    // ------------- Configuration APIs ---------------//

    @Deprecated(
        "Passing config alias via params is being removed",
        ReplaceWith("getConfig(alias)")
    )
    /**
     * retry(3) sits after the transformer, so a failed attempt resubscribes up to three more
     * times, at most four requests in total, before the error reaches the caller.
     */
    fun getConfig(): Single<SConfig> {
        return api.getConfig(params.configName)
            .compose(transformerFactory.apiDocumentTransformer())
            .retry(3)
    }

    // ------------- Channel APIs ---------------//

    fun getChannel(channelId: String): Flowable<SChannel> =
        api.getChannel(channelId).compose(transformerFactory.apiDocumentTransformer())

    /**
     * The playback request's errors are turned into a value by ChannelPlaybackError, so
     * combineLatest still emits with the channel; an error from getChannel is not caught here and
     * flows into errorHandlerTransformer. combineLatest waits until both sources have emitted at
     * least once.
     */
    fun postChannelPlayback(playbackInfoRequest: SChannelPlaybackInfo): Flowable<SChannelPlaybackResponseV3> {
        val channelPlaybackSingle = api.postChannelPlaybackInfoV3(playbackInfoRequest).compose(transformerFactory.apiDocumentTransformer())
            .onErrorResumeNext(ChannelPlaybackError)
        val channelSingle = getChannel(playbackInfoRequest.channelId)
        return Flowable.combineLatest(channelPlaybackSingle, channelSingle, CombineChannelPlayback).compose(transformerFactory.errorHandlerTransformer())
    }

    /**
     * Wraps a playback failure in an otherwise empty SChannelPlaybackV3 so the caller gets the
     * exception alongside the channel data. The cast expects a SonicException and throws for any
     * other throwable type.
     */
    object ChannelPlaybackError : Function<Throwable, Publisher<SChannelPlaybackV3>> {
        override fun apply(throwable: Throwable): Publisher<SChannelPlaybackV3> {
            val errorPlayback = SChannelPlaybackV3()
            errorPlayback.exception = throwable as SonicException
            return Flowable.just(errorPlayback)
        }
    }

    /**
     * Pairs the latest playback info with the latest channel into one response object.
     */
    object CombineChannelPlayback : BiFunction<SChannelPlaybackV3, SChannel, SChannelPlaybackResponseV3> {
        override fun apply(playbackInfo: SChannelPlaybackV3, channel: SChannel): SChannelPlaybackResponseV3 {
            return SChannelPlaybackResponseV3(playbackInfo, channel)
        }
    }

    // ------------- Link API ---------------//

    fun getLink(alias: String): Single<SLink> {
        return api.getLink(alias).compose(transformerFactory.apiDocumentTransformer())
    }

    //------------- Login/Logout ---------------//
    fun logout(): Single<SToken> {
        // Here retry(3) comes before the transformer, so only the raw request is retried; the
        // token in a successful response is then stored through storeUserToken.
        return api.logout()
            .retry(3)
            .compose(transformerFactory.apiDocumentTransformer())
            .doOnSuccess(storeUserToken)
    }

    // ------------- User APIs ---------------//

    fun getMe(): Flowable<SUser> {
        // Also the source of the selected profile id in patchCurrentProfile.
        return api.getMe().compose(transformerFactory.apiDocumentTransformer())
    }

    // ------------- Metadata APIs ---------------//

    fun getNextVideos(
        videoId: String,
        targetZone: String?,
        number: Int,
        nextId: String?,
        sr: String?
    ): Single<List<SVideo>> =
        api.getNextVideos(videoId, targetZone, nextId, number, sr).compose(transformerFactory.apiDocumentTransformer())

    /**
     * Supplies only videoId, sort and pageSize by name, leaving the other parameters of
     * getNextVideos to the API method's defaults.
     */
    fun getNextVideosNaturalOrder(videoId: String, number: Int): Single<List<SVideo>> =
        api.getNextVideos(videoId, sort = "naturalOrder", pageSize = number).compose(transformerFactory.apiDocumentTransformer())

    fun getPageByAlias(alias: String): Single<SPage> {
        return api.getPageByAlias(alias)
            .compose(transformerFactory.apiDocumentTransformer())
    }

    fun getUserPartnerAttributes(): Flowable<List<SPartnerAttributes>> =
        api.getUserPartnerAttributes().compose(transformerFactory.apiDocumentTransformer())

    fun getRouteByUrl(
        additionalUrl: String,
        filters: Map<String, String>
    ): Single<SRoute> =
        api.getRouteByProvidedURL(additionalUrl, filters = filters)
            .compose(transformerFactory.apiDocumentTransformer())

    /**
     * For sortList ["a","b"] the query carries sort=a,b, and an empty list sends no sort key at
     * all. A filter map {"genre":"x"} becomes {"filter[genre]":"x"}.
     */
    fun searchVideos(
        query: String,
        sortList: List<String>,
        filters: Map<String, String>
    ): Flowable<List<SVideo>> {
        val sortQueryParams = if (sortList.isEmpty()) emptyMap() else mapOf("sort" to sortList.joinToString(","))
        val filterQueryParams = filters.mapKeys { (key, _) -> "filter[$key]" }

        return api.getSearchVideosList(
            query,
            sortQueryParams,
            filterQueryParams,
            "genres,images,show,primaryChannel,primaryChannel.images,contentPackages,tags,taxonomyNodes,ratings,ratings.images,ratingDescriptors"
        ).compose(transformerFactory.apiDocumentTransformer())
    }

    // ------------- Show APIs ---------------//

    fun getShow(showId: String): Single<SShow> {
        // The include list pulls related resources into the same response; unlike getVideo it
        // omits show and taxonomyNodes.
        return api.getShow(
            showId,
            "genres,images,primaryChannel,primaryChannel.images,contentPackages,tags,ratings,ratings.images,ratingDescriptors"
        ).compose(transformerFactory.apiDocumentTransformer())
    }

    // ------------- Token APIs ---------------//

    fun getToken(): Single<SToken> =
        api
            .getToken(
                headers.getUserAgent(),
                params.sonicRealm,
                params.deviceId
            )
            .compose(transformerFactory.apiDocumentTransformer())
            .doOnSuccess(storeUserToken)
        .retry(3)

    /** Trades a TV provider sign-in's code, in [url], for the user's token. */
    fun getTokenForCode(url: String): Single<SToken> =
        api.getTokenForCode(url).compose(transformerFactory.apiDocumentTransformer())

    // ------------- User Entitlements Summary ---------------//

    fun getEntitlementsSummary(): Single<SUserEntitlementsSummary> {
        return api.getUserEntitlementsSummary().compose(transformerFactory.apiDocumentTransformer())
    }

    // ------------- User Play Attributes  ---------------//
    @Deprecated("Use variant with platformId to get all preferences data")
    fun getPlayerAttributes(): Flowable<SUserPlayerAttributes> {
        return api.getUserPlayerAttributes().compose(transformerFactory.apiDocumentTransformer())
    }

    /**
     * The 404 recovery runs on the raw document before the transformer, so a successful recovery
     * is transformed exactly like a normal response.
     */
    fun getPlayerAttributesV2(namespace: String): Flowable<SUserPlayerAttributesV2> {
        return api.getUserPlayerAttributes(namespace)
            .onErrorResumeNext { throwable: Throwable -> recoverPlayerAttributes(this, namespace, throwable) }
            .compose(transformerFactory.apiDocumentTransformer())
    }

    // creates the attributes for the namespace when the server has none yet (404)
    private fun recoverPlayerAttributes(
        client: SonicClient,
        namespace: String,
        throwable: Throwable
    ): Publisher<JSONAPIDocument<SUserPlayerAttributesV2>> {
        // Only a SonicException with httpCode 404 triggers creation: a fresh attributes object
        // whose id equals namespace is PUT, and that PUT's response stands in for the failed GET.
        // For example, namespace "web" with no stored attributes leads to a PUT of an object with
        // id "web".
        return if (throwable is SonicException && throwable.httpCode == 404) {
            val newPlayAttributes = SUserPlayerAttributesV2()
            newPlayAttributes.id = namespace
            client.api.putUserPlayerAttributes(namespace, JSONAPIDocument(newPlayAttributes))
        } else {
            // Any other error is re-emitted unchanged, so it still reaches the transformer.
            Flowable.error<JSONAPIDocument<SUserPlayerAttributesV2>> { throwable }
        }
    }

    // ------------- Video APIs ---------------//

    fun getVideo(videoId: String): Flowable<SVideo> {
        // Also the metadata half of postPlaybackInfo.
        return api.getVideo(
            videoId,
            "genres,images,show,primaryChannel,primaryChannel.images,contentPackages,tags,taxonomyNodes,ratings,ratings.images,ratingDescriptors"
        )
            .compose(transformerFactory.apiDocumentTransformer())
    }

    /**
     * The endpoint depends on userTokenStore: with no store, or a null or blank token, the plain
     * V3 endpoint is used; otherwise the SSO variant receives the token.
     */
    fun postPlaybackInfo(playbackInfoRequest: SVideoPlaybackInfo): Flowable<SVideoPlaybackResponseV3> {
        val userToken = userTokenStore?.getToken()
        // isNullOrBlank carries a Kotlin contract, so inside this branch userToken is smart-cast
        // to a non-null String.
        val videoPlaybackSingle = (if (!userToken.isNullOrBlank()) {
            api.postSSOPlaybackInfoV3(userToken, playbackInfoRequest)
        } else {
            api.postPlaybackInfoV3(playbackInfoRequest)
        }).compose(transformerFactory.apiDocumentTransformer())
        .onErrorResumeNext(PlaybackError)

        // The video lookup is independent of the playback request; its errors are not caught and
        // go to errorHandlerTransformer.
        val videoSingle = getVideo(playbackInfoRequest.videoId)
        return Flowable.combineLatest(videoPlaybackSingle, videoSingle, CombinePlayback).compose(transformerFactory.errorHandlerTransformer())
    }

    /**
     * Same role as ChannelPlaybackError for video playback, including the cast that expects a
     * SonicException.
     */
    object PlaybackError : Function<Throwable, Publisher<SVideoPlaybackV3>> {
        override fun apply(throwable: Throwable): Publisher<SVideoPlaybackV3> {
            val errorPlayback = SVideoPlaybackV3()
            errorPlayback.exception = throwable as SonicException
            return Flowable.just(errorPlayback)
        }
    }

    object CombinePlayback : BiFunction<SVideoPlaybackV3, SVideo, SVideoPlaybackResponseV3> {
        override fun apply(
            playbackInfo: SVideoPlaybackV3,
            video: SVideo
        ): SVideoPlaybackResponseV3 {
            return SVideoPlaybackResponseV3(
                playbackInfo,
                video
            )
        }
    }

    // ------------- Profile APIs ---------------//

    fun patchCurrentProfile(sProfile: SProfile): Single<SProfile> {
        // takes the profile ID from the currently logged in user
        return getMe().singleOrError().flatMap { user ->
            val profileIdFromUserCredentials = user.selectedProfileId
            // Writes the selected profile id into the caller's sProfile before patching, so the
            // passed object is modified. getMe is reduced by singleOrError, which errors if the
            // user stream emits no item or more than one.
            profileIdFromUserCredentials?.let {
                sProfile.id = it
                patchProfile(sProfile)
            }
        }
    }

    /**
     * Builds the patch body from the profile's fields; the profile's birthYear is sent as the
     * birthday value.
     */
    fun patchProfile(sProfile: SProfile): Single<SProfile> {
        val patchObject = SProfile.toJsonObject(
            id = sProfile.id,
            gender = sProfile.gender,
            birthday = sProfile.birthYear,
            languages = sProfile.languages,
            name = sProfile.profileName,
            avatar = sProfile.avatarName,
            ageRestricted = sProfile.ageRestricted
        )

        // A null id is sent as an empty string.
        return api.patchProfile(sProfile.id.orEmpty(), patchObject)
            .compose(transformerFactory.apiDocumentTransformer())
    }

    // ------------- Player Attributes APIs ---------------//

    @Deprecated("Use variant with platformId to set all preferences data")
    fun setPlayerAttributes(namespace: String?): Flowable<SUserPlayerAttributes> {
        // Reads the current attributes, copies them with the given namespace, and PUTs the copy
        // back; the transformer is applied to the PUT's response.
        return getPlayerAttributes()
            .map { attributes -> attributes.copy(namespace) }
            .flatMap { attributes -> api.putUserPlayerAttributes(JSONAPIDocument(attributes)) }
            .compose(transformerFactory.apiDocumentTransformer())
    }

    // ------------- Reporting APIs ---------------//

    fun reportChannelPlayback(
        isFirstReport: Boolean,
        channelId: String
    ): Single<SPlaybackReport> {
        // Logs the report arguments before the request is built.
        sonicLog.d(
            logTag,
            "reportChannelPlaybackPosition, " +
                    "isFirstReport: $isFirstReport, " +
                    "channelId: $channelId"
        )

        // The first report for a channel is a POST, and every later one a PUT on the same channel
        // id.
        val result = if (isFirstReport) {
            api.postChannelPlaybackReport(
                channelId
            )
        } else {
            api.putChannelPlaybackReport(
                channelId
            )
        }

        // retry(3) follows errorHandlerTransformer, so up to three extra attempts are made after
        // the handler has seen a failure.
        return result
            .compose(transformerFactory.errorHandlerTransformer())
            .retry(3)
    }

    fun reportVideoPlayback(
        isFirstReport: Boolean,
        videoId: String,
        positionMs: Long
    ): Single<SPlaybackReport> {
        sonicLog.d(
            logTag,
            "reportVideoPlaybackPosition, " +
                    "isFirstReport: $isFirstReport, " +
                    "positionMs: $positionMs, " +
                    "videoId: $videoId"
        )

        // Same POST-then-PUT scheme as channel reports, with positionMs sent on both.
        val result = if (isFirstReport) {
            api.postVideoPlaybackReport(
                videoId,
                positionMs
            )
        } else {
            api.putVideoPlaybackReport(
                videoId,
                positionMs
            )
        }

        return result
            .compose(transformerFactory.errorHandlerTransformer())
            .retry(3)
    }

    /**
     * The Completable from the API is returned directly, with no transformer, so errors reach the
     * caller unprocessed by errorHandler; the same holds for removeFavorite.
     */
    fun addFavorite(type: String, id: String) : Completable {
        return api.postFavorite(type, id)
    }
    fun removeFavorite(type: String, id: String) : Completable {
        return api.deleteFavorite(type, id)
    }
    fun getActiveVideoForShow(showAltId: String): Single<SVideo> {
        // Unlike getVideo, this include list also asks for taxonomyNodes.images and
        // ratingDescriptors.images.
        return api.getActiveVideoForShow(showAltId, "images,taxonomyNodes,taxonomyNodes.images,ratings,ratings.images,ratingDescriptors,ratingDescriptors.images").compose(transformerFactory.apiDocumentTransformer())
    }

    /**
     * Nothing happens when no store was supplied; the stored token decides which endpoint
     * postPlaybackInfo uses.
     */
    fun saveUserToken(token: String?) {
        userTokenStore?.setToken(token)
    }

    fun patchPlayerAttributes(
        namespace: String,
        update: SUserPlayerAttributesV2Update
    ): Flowable<SUserPlayerAttributesV2> {
        return api.patchUserPlayerAttributes(
            namespace,
            JSONAPIDocument(update.apply {
                // Sets the id on the caller's update object itself, so the object passed in
                // carries namespace as its id afterwards.
                id = namespace
            })
        )
            .compose(transformerFactory.apiDocumentTransformer())
    }
}
