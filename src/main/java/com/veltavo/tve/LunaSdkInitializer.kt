/*
 * Initializes the Luna SDK and gets it ready for the app's screens. The app's feature setup runs
 * as soon as initLunaSdk is called. Everything else is a lazy Completable chain that runs in order
 * once subscribed: SDK init, config load, error mapping, config storage, pagination setup, event
 * subscription, then page loading for the fixed link keys. The chain subscribes on the io
 * scheduler and delivers its result on the main thread.
 */
package com.veltavo.tve

import com.veltavo.luna.LunaSdk
import com.veltavo.luna.domain.models.LunaConfig
import com.veltavo.luna.templateengine.TemplateEngineFeature
import com.veltavo.tve.domain.usecases.ConfigManager
import com.veltavo.tve.domain.usecases.IsAsyncCollectionsEnabledUseCase
import com.veltavo.tve.utils.ErrorMapper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LunaSdkInitializer(
    private val lunaSDK: LunaSdk,
    private val lunaSdkFeatureInitializer: AppInitializer,
    private val getConfigUseCase: ConfigManager,
    private val getAsyncCollectionsUseCase: IsAsyncCollectionsEnabledUseCase
) {
    /**
     * These link keys are passed unchanged to loadPages as the last step of the chain.
     */
    private val pageLinkKeys = listOf(
        "app-home-link",
        "app-shows-page-link",
        "firetv-home-link"
    )
    /**
     * brand fills both realm and siteId, product fills both clientName and deviceModel, and config
     * is sent as the clientKey.
     */
    fun initLunaSdk(
        brand: String,
        url: String,
        product: String,
        config: String,
        clientId: String,
        deviceId: String
    ): Completable {
        // This runs synchronously on every call, before the returned Completable is subscribed.
        lunaSdkFeatureInitializer.initialize()
        val args = LunaSdk.InitConfig.Args(
            baseUrl = url,
            realm = brand,
            clientKey = config,
            authId = clientId,
            clientName = product,
            appVersion = "3.9.1",
            deviceModel = product,
            deviceSerialNumber = deviceId,
            siteId = brand,
            mobileId = ""
        )

        // Single.defer makes loadConfig run only after init completes. onErrorResumeNext only
        // covers errors from init and loadConfig, and hands them to ErrorMapper. Errors from the
        // later steps pass through unmapped.
        return lunaSDK.init(args)
            .andThen(Single.defer { lunaSDK.loadConfig() })
            .onErrorResumeNext { ErrorMapper.mapError(it) }
            .flatMapCompletable { config -> Completable.fromAction { storeConfig(config) } }
            .andThen(Completable.fromCallable { configurePagination() })
            .andThen(Completable.fromAction { lunaSdkFeatureInitializer.subscribeToEvents() })
            .andThen(Completable.defer { lunaSDK.pageFeature().loadPages(pageLinkKeys) })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Both reads come from the use cases at subscription time, after storeConfig has saved the
     * freshly loaded config.
     */
    private fun configurePagination() {
        lunaSDK.templateEngine().apply {
            setRefreshEnabled(getAsyncCollectionsUseCase.isAsyncCollectionsEnabled())
            // If the features config, pageItemsPagination or its payload is null, null is passed
            // here instead of a pagination config.
            setPaginationConfig(
                getConfigUseCase
                    .getFeaturesConfig()
                    ?.pageItemsPagination
                    ?.payload
                    ?.let {
                        TemplateEngineFeature.PageItemsPaginationConfig(
                            itemsSize = it.itemsSize,
                            paginationOffsetFromBottom = it.paginationOffsetFromBottom
                        )
                    }
            )
        }
    }

    private fun storeConfig(config: LunaConfig) {
        getConfigUseCase.saveConfig(config)
    }
}
