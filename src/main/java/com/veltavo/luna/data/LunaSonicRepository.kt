/*
 * Wraps a SonicClient that exists only after initialisation and exposes Sonic API calls as RxJava
 * streams. initForBrand resolves a realm and base URL, and initWithBaseUrl builds the client and
 * writes the session settings to the configuration data store. Every request method reads the
 * lateinit sonicClient, so it needs that Completable to have completed first. Each request is
 * composed with an API-call transformer built against the current client, then with an
 * error-mapper transformer. pageSize, when set, adds paging filters to page requests made by URL.
 */
package com.veltavo.luna.data

import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.luna.data.models.PlayerUserAttributesUpdate
import com.veltavo.luna.data.transformers.ApiCallTransformer
import com.veltavo.luna.data.transformers.ErrorMapperTransformer
import com.veltavo.luna.data.transformers.SonicRepositoryTransformers
import com.veltavo.sonicclient.RealmsClient
import com.veltavo.sonicclient.SonicClient
import com.veltavo.sonicclient.handlers.MetaHandler
import com.veltavo.sonicclient.handlers.TokenHandler
import com.veltavo.sonicclient.handlers.UserTokenStore
import com.veltavo.sonicclient.model.SChannelPlaybackInfo
import com.veltavo.sonicclient.model.SChannelPlaybackResponseV3
import com.veltavo.sonicclient.model.SCollection
import com.veltavo.sonicclient.model.SConfig
import com.veltavo.sonicclient.model.SLink
import com.veltavo.sonicclient.model.SPage
import com.veltavo.sonicclient.model.SPartnerAttributes
import com.veltavo.sonicclient.model.SProfile
import com.veltavo.sonicclient.model.SRoute
import com.veltavo.sonicclient.model.SShow
import com.veltavo.sonicclient.model.SToken
import com.veltavo.sonicclient.model.SUser
import com.veltavo.sonicclient.model.SUserEntitlementsSummary
import com.veltavo.sonicclient.model.SUserPlayerAttributes
import com.veltavo.sonicclient.model.SUserPlayerAttributesV2
import com.veltavo.sonicclient.model.SVideo
import com.veltavo.sonicclient.model.SVideoPlaybackInfo
import com.veltavo.sonicclient.model.SVideoPlaybackResponseV3
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * realmsClient is used only by initForBrand; the provider, token handler, meta handler and the
 * nullable sonicCallbacks are only handed to createSonicClient during initWithBaseUrl.
 */
class LunaSonicRepository(

    private val sonicClientProvider: SonicClientProvider,

    private val realmsClient: RealmsClient,

    private val sonicRepositoryTransformers: SonicRepositoryTransformers,

    private val sonicMetaHandler: MetaHandler,

    private val lunaConfigurationDataStore: LunaConfigurationDataStore,

    private val sonicTokenHandler: TokenHandler,

    private val sonicCallbacks: UserTokenStore?

) {
    
    /**
     * Public and mutable, and read on each getPageByUrl call: null leaves the caller's filters as
     * they are, while a value is sent as the page[items.size] filter.
     */
    var pageSize: Int? = null
    /**
     * Reassigned every time an initWithBaseUrl Completable runs; reading it earlier throws the
     * language's UninitializedPropertyAccessException, except through getSonicClient.
     */
    private lateinit var sonicClient: SonicClient

    @Suppress("ComplexMethod")
    fun getSonicClient(): SonicClient {

        // Checks the lateinit flag so callers get IllegalStateException with a readable message
        // instead of the uninitialised-property error.
        if (!::sonicClient.isInitialized) {
            throw IllegalStateException("Luna SDK must be initialised first.")
        }
        
        return sonicClient
    }

    
    @Suppress("LongParameterList")
    fun initForBrand(
        brand: String,

        params: SonicClient.Params

    ): Completable = realmsClient.getRealm(brand).flatMapCompletable {

        // The realm comes from the lookup result, while the base URL may be replaced by a stored
        // override.
        val realm = it.id
        // A null or empty override falls back to the realm's sonicBaseUrl, so an override is
        // honoured only when it has text.
        val baseUrl = with(lunaConfigurationDataStore.getBaseUrlOverride()) {
            if (isNullOrEmpty()) null else this
        } ?: it.sonicBaseUrl

        // A missing value fails the returned Completable instead of throwing, so subscribers see
        // it through onError; initWithBaseUrl repeats its own blank check.
        if (realm.isNullOrBlank() || baseUrl.isNullOrBlank()) {

            Completable.error(kotlin.Exception("Failed to initialise"))

        } else {
            
            // flatMapCompletable subscribes to this Completable, so the client is built as part of
            // the same chain.
            initWithBaseUrl(baseUrl, realm, params)
        }
    }

    /**
     * As [initForBrand], for one product of the brand.
     */
    fun initForProduct(product: String, brand: String, params: SonicClient.Params): Completable =
        initForBrand(brand, params.copy(product = product))

    /**
     * The blank check runs when this is called, but the client is built only when the returned
     * Completable is subscribed. Subscribing twice builds a new client and rewrites the session
     * data.
     */
    fun initWithBaseUrl(
        baseUrl: String,
        sonicRealm: String,
        params: SonicClient.Params
    ) =
        
            if (sonicRealm.isBlank() || baseUrl.isBlank()) {
                
                // Both values go into the message, which helps show which one was blank.
                Completable.error(IllegalArgumentException("Failed to initialise because either realm or baseurl are blank. realm=$sonicRealm baseUrl=$baseUrl"))
                
            } else {
                
                Completable.fromAction {
                    
                    // The sonicRealm argument overrides any realm already carried in params.
                    sonicClient = sonicClientProvider.createSonicClient(
                        
                        baseUrl = baseUrl,
                        
                        additionalParams = params.copy(sonicRealm = sonicRealm),
                        
                        tokenHandler = sonicTokenHandler,
                        
                        userTokenStore = sonicCallbacks,
                        
                        metaHandler = sonicMetaHandler
                    )
                    
                    // Runs only after createSonicClient returns, so if creation throws, the
                    // Completable errors and the data store keeps its previous values.
                    storeSessionData(
                        configName = params.configName,
                        sonicRealm = sonicRealm,
                        product = params.product,
                        baseUrl = baseUrl,
                        clientId = params.clientId,
                        appVersionName = params.appVersionName,
                        appName = params.appName,
                        homeTerritoryHint = params.homeTerritoryHint,
                        brandId = params.brandId
                    )
                }
            }

    /**
     * Writes each value to the data store as given, one setter per field, with no validation.
     */
    @Suppress("LongParameterList")
    private fun storeSessionData(
        configName: String,
        sonicRealm: String,
        product: String,
        baseUrl: String,
        clientId: String,
        appVersionName: String,
        appName: String,
        homeTerritoryHint: String,
        brandId: String
    ) {
        
        lunaConfigurationDataStore.setBaseUrl(baseUrl)

        lunaConfigurationDataStore.setSonicRealm(sonicRealm)

        lunaConfigurationDataStore.setProduct(product)

        lunaConfigurationDataStore.setConfigName(configName)

        lunaConfigurationDataStore.setClientId(clientId)

        lunaConfigurationDataStore.setAppVersionName(appVersionName)

        lunaConfigurationDataStore.setAppName(appName)

        lunaConfigurationDataStore.setHomeTerritoryHint(homeTerritoryHint)

        lunaConfigurationDataStore.setBrandId(brandId)
    }
    

    @Deprecated(
        "Passing config alias via params is being removed",
        ReplaceWith("getConfig(alias)")
    )
    
    /**
     * Uses sonicClient directly, so it fails if called before initialisation.
     */
    fun getConfig(): Single<SConfig> = applySingleTransformers(sonicClient.getConfig())

    
    /**
     * Runs synchronously with no network call, and throws if the client has not been created yet.
     */
    fun setUserToken(sonicUserToken: String) {

        sonicClient.setLoginToken(sonicUserToken)
    }

    
    fun getToken(): Single<SToken> = applySingleTransformers(sonicClient.getToken())

    fun getTokenForCode(url: String): Single<SToken> = applySingleTransformers(sonicClient.getTokenForCode(url))

    
    /**
     * Goes to the client's saveUserToken, not setLoginToken as setUserToken does.
     */
    fun setAdobeSubjectToken(adobeSubjectToken: String) {
        
        sonicClient.saveUserToken(adobeSubjectToken)
    }

    
    /**
     * singleOrError errors if the client's stream emits nothing or more than one item; the same
     * holds for every singleOrError call below.
     */
    fun getMe(): Single<SUser> = applySingleTransformers(sonicClient.getMe().singleOrError())

    
    fun getPartnerAttributes(): Single<List<SPartnerAttributes>> = applySingleTransformers(sonicClient.getUserPartnerAttributes().singleOrError())

    
    fun getPlayerAttributesV2(namespace: String): Single<SUserPlayerAttributesV2> = applySingleTransformers(
            sonicClient.getPlayerAttributesV2(namespace).singleOrError()
    )

    
    fun patchPlayerAttributesV2(namespace: String, playerUserAttributesUpdate: PlayerUserAttributesUpdate): Single<SUserPlayerAttributesV2> = applySingleTransformers(
            sonicClient.patchPlayerAttributes(namespace, playerUserAttributesUpdate.toSonicUpdate()).singleOrError()
    )
    
    fun getEntitlementsSummary(): Single<SUserEntitlementsSummary> = applySingleTransformers(sonicClient.getEntitlementsSummary())

    
    fun getLink(alias: String): Single<SLink> = applySingleTransformers(sonicClient.getLink(alias))

    
    /**
     * Same client call as getCollection; the two differ only in the boolean flag, true here and
     * false there.
     */
    fun getCollectionById(collectionId: String): Flowable<SCollection> = applyFlowableTransformers(sonicClient.getCollection(collectionId, true))

    
    fun getCollection(menuId: String): Flowable<SCollection> = applyFlowableTransformers(sonicClient.getCollection(menuId, false))

    
    fun getFilteredCollection(
        collectionId: String,
        filters: Map<String, String>
    ): Flowable<SCollection> = applyFlowableTransformers(sonicClient.getCollectionByFilters(collectionId, filters))

    
    fun getShow(showId: String): Single<SShow> = applySingleTransformers(sonicClient.getShow(showId))

    
    fun getVideo(showAltId: String): Single<SVideo> = applySingleTransformers(sonicClient.getActiveVideoForShow(showAltId))

    
    fun getVideoPlaybackResponse(playbackInfo: SVideoPlaybackInfo): Flowable<SVideoPlaybackResponseV3> = applyFlowableTransformers(sonicClient.postPlaybackInfo(playbackInfo))
    
    /**
     * ignoreElement drops the response value and keeps only completion or error.
     */
    fun reportVideoProgress(isPlaying: Boolean, mediaId: String, position: Long): Completable = applyApiCallTransformers(
            sonicClient.reportVideoPlayback(isPlaying, mediaId, position).ignoreElement()
    )

    
    fun searchVideos(query: String, sortList: List<String>, filters: Map<String, String>): Flowable<List<SVideo>> = applyFlowableTransformers(sonicClient.searchVideos(query,  sortList, filters))
        
    
    fun getVideoMedia(videoId: String): Flowable<SVideo> = applyFlowableTransformers(sonicClient.getVideo(videoId))

    
    /**
     * The pageSize parameter shadows the pageSize property and defaults to 5; include defaults to
     * INCLUDE.
     */
    @Suppress("LongParameterList")
    fun getVideoSuggestions(
        videoId: String,
        query: String?,
        pageSize: Int = 5,
        sort: String? = null,
        include: String? = INCLUDE
    ): Single<List<SVideo>> = applySingleTransformers(
            sonicClient.getNextVideos(
                videoId,
                query,
                pageSize,
                sort,
                include
            )
    )

    
    /**
     * limit is passed through unchanged to the natural-order lookup.
     */
    fun getNextVideos(videoId: String, limit: Int): Single<List<SVideo>> = applySingleTransformers(sonicClient.getNextVideosNaturalOrder(videoId, limit))

    
    fun getChannelPlaybackResponse(playbackInfo: SChannelPlaybackInfo): Flowable<SChannelPlaybackResponseV3> = applyFlowableTransformers(sonicClient.postChannelPlayback(playbackInfo))

    
    fun reportChannelView(isPlaying: Boolean, channelId: String): Completable =
            applyApiCallTransformers(sonicClient.reportChannelPlayback(isPlaying, channelId).ignoreElement())

    
    fun getPageByAlias(alias: String): Single<SPage> = applySingleTransformers(sonicClient.getPageByAlias(alias = alias))

    
    /**
     * When pageSize is null, the caller's filters are sent unchanged. Otherwise a mutable copy is
     * used, so the caller's map is never modified. Example: pageSize 20 with filters
     * {page[items.number]=3} sends {page[items.number]=3, page[items.size]=20}. The same pageSize
     * with empty filters sends size 20 and page number 1.
     */
    fun getPageByUrl(url: String, filters: Map<String, String>): Single<SPage> {

        var defaultFilters: Map<String, String>? = filters.takeIf { pageSize == null }
        if (defaultFilters == null) {

            defaultFilters = filters.toMutableMap()
            defaultFilters["page[items.size]"] = pageSize.toString()
            // Page 1 is added only when the caller has not already chosen a page number.
            if (!defaultFilters.containsKey("page[items.number]")) defaultFilters["page[items.number]"] = "1" // Start with page 1
        }

        // The map runs inside the composed Single, so an IllegalStateException from extractPage
        // passes through the API-call and error-mapper transformers.
        return applySingleTransformers(sonicClient.getRouteByUrl(url, defaultFilters)
        .map { extractPage(it) })
    }

    
    fun putUserPlayerAttributes(language: String): Single<SUserPlayerAttributes> {

        return applySingleTransformers(sonicClient.setPlayerAttributes(language).singleOrError())
    }

    
    /**
     * Patches the current profile with a new profile object whose only languages entry is the
     * given language.
     */
    fun createProfile(language : String): Single<SProfile> {

        return applySingleTransformers(
            sonicClient.patchCurrentProfile(
                SProfile.newInstance(
                    languages = listOf(language)
                )
            )
        )
    }

    
    /**
     * A user with no languages yields an empty list rather than an error.
     */
    fun getUserLanguages(): Single<List<String>> = applySingleTransformers(
            sonicClient.getMe().map { it.userLanguages }.singleOrError()
    )

    
    /**
     * A missing audio track language becomes an empty string.
     */
    fun getUserAudioTrackLanguage(): Single<String> = applySingleTransformers(
            sonicClient.getPlayerAttributes().map { it.audioTrackLanguageOrEmpty }.singleOrError()
    )

    
    /**
     * Takes only the first client translation tag; a missing or empty list gives an empty string.
     */
    fun getUserPrimaryLanguage(): Single<String> = applySingleTransformers(
            sonicClient.getMe().map { it.firstClientTranslationLanguage }.singleOrError()
    )

    
    /**
     * The enum's value string is what reaches the client, for both adding and removing favourites.
     */
    @Suppress("ComplexMethod")
    fun addFavorite(
        favoriteType: FavoriteType,
        id: String,
    ): Completable = applyApiCallTransformers(sonicClient.addFavorite(favoriteType.value, id))

    
    fun removeFavorite(
        favoriteType: FavoriteType,
        id: String,
    ): Completable = applyApiCallTransformers(sonicClient.removeFavorite(favoriteType.value, id))
    
    /**
     * The API-call transformer is composed first, so the error mapper also sees errors raised by
     * it. Both transformers are built fresh on every call.
     */
    private fun <T> applySingleTransformers(source: Single<T>): Single<T> =
            source
                    .compose(getApiCallTransformer())
                    .compose(getErrorMapperTransformer())

    private fun <T> applyFlowableTransformers(source: Flowable<T>): Flowable<T> =
            source
                    .compose(getApiCallTransformer())
                    .compose(getErrorMapperTransformer())

    /**
     * Completable carries no items, so both transformers are typed with Nothing.
     */
    private fun applyApiCallTransformers(source: Completable): Completable =
            source
                    .compose(getApiCallTransformer<Nothing>())
                    .compose(getErrorMapperTransformer<Nothing>())

    /**
     * Built against whatever sonicClient holds when the request method is called, so it also
     * requires initialisation.
     */
    private fun <T> getApiCallTransformer(): ApiCallTransformer<T> =
            sonicRepositoryTransformers.apiCallTransformerBuilder()
                    .build(sonicClient)

    private fun <T> getErrorMapperTransformer(): ErrorMapperTransformer<T> =
            sonicRepositoryTransformers.errorMapperTransformerBuilder()
                    .build()

    /**
     * Private helpers and constants shared by the request methods.
     */
    private companion object Defaults {
        // Turns a route without data into an IllegalStateException; thrown inside map, it reaches
        // subscribers as onError.
        private fun extractPage(route: SRoute): SPage {
            val page = route.data

            if (page == null) {
                throw IllegalStateException("Page is null")
            }

            return page
        }

        // Extension getters that put defaults in place of null fields, so the mapped Single never
        // emits null.
        private val SUserPlayerAttributes.audioTrackLanguageOrEmpty get() = audioTrackLanguage ?: ""

        private val SUser.userLanguages get() = languages ?: listOf()

        private val SUser.firstClientTranslationLanguage get() = clientTranslationLanguageTags?.firstOrNull() ?: ""

        // Default include list of related resources requested by getVideoSuggestions; sent as one
        // comma-separated string.
        private const val INCLUDE = "images,show,taxonomyNodes,taxonomyNodes.images,ratings,ratings.images,ratingDescriptors,ratingDescriptors.images"
    }
}
