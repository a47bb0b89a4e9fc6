/*
 * Builds the SDK's dependency graph in a standalone Koin made by koinApplication rather than the
 * global one that startKoin uses, and stores it in KoinHolder, where KoinComponentHost reads it.
 * The four private modules below, infrastructureModule and any extraModules are loaded together in
 * one list. dataModule holds storage, the content API client and its RxJava transformers;
 * domainModule holds repositories and use cases; featureModule holds the features;
 * presentationModule holds orientation flags and view models. Definitions are created on first
 * request; singles then last as long as that Koin, while factories build a new instance each time.
 */
package com.veltavo.luna.di

import android.app.Application
import android.content.pm.ActivityInfo
import androidx.lifecycle.Lifecycle
import com.veltavo.common.coroutines.CoroutineContextProvider
import com.veltavo.luna.R
import com.veltavo.luna.billing.StoreBillingClient
import com.veltavo.luna.data.LunaConfigurationDataStore
import com.veltavo.luna.data.LunaRepository
import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.PreferenceValueMapper
import com.veltavo.luna.data.PreferencesStore
import com.veltavo.luna.data.SonicClientProvider
import com.veltavo.luna.data.SonicRetryPredicate
import com.veltavo.luna.data.contentresolver.ContentResolverProvider
import com.veltavo.luna.data.contentresolver.ResolverDelegate
import com.veltavo.luna.data.contentresolver.SonicContentResolver
import com.veltavo.luna.data.datasources.DefaultUserDataSource
import com.veltavo.luna.data.datasources.UserDataSource
import com.veltavo.luna.data.language.LanguageRepository
import com.veltavo.luna.data.login.LoginPersistentDataSource
import com.veltavo.luna.data.login.PartnerAttributesPersistentDataSource
import com.veltavo.luna.data.login.UserPersistentDataSource
import com.veltavo.luna.data.meta.MetaPersistentDataSource
import com.veltavo.luna.data.player.PlayerUserDataRepository
import com.veltavo.luna.data.providers.LocaleSource
import com.veltavo.luna.data.repository.mappers.SUserToUserMapper
import com.veltavo.luna.data.state.LunaStateMemoryDataSource
import com.veltavo.luna.data.transformers.ApiCallTransformer
import com.veltavo.luna.data.transformers.ErrorMapperTransformer
import com.veltavo.luna.data.transformers.SonicRepositoryTransformers
import com.veltavo.luna.domain.models.LunaPreferences
import com.veltavo.luna.domain.repository.AuthRepository
import com.veltavo.luna.domain.repository.EuPortabilityRepository
import com.veltavo.luna.domain.repository.InAppPurchaseRepository
import com.veltavo.luna.domain.repository.NextVideoRepository
import com.veltavo.luna.domain.repository.UserRepository
import com.veltavo.luna.domain.usecases.BottomNavUseCase
import com.veltavo.luna.domain.usecases.ContentRestrictionLevelsUseCase
import com.veltavo.luna.domain.usecases.FilteredPageUseCase
import com.veltavo.luna.domain.usecases.GetCastConnectionMetadataUseCase
import com.veltavo.luna.domain.usecases.GetChannelUseCase
import com.veltavo.luna.domain.usecases.GetCollectionUseCase
import com.veltavo.luna.domain.usecases.GetShowRouteUrlUseCase
import com.veltavo.luna.domain.usecases.GetVideoUseCase
import com.veltavo.luna.domain.usecases.ItemUpdatesRelay
import com.veltavo.luna.domain.usecases.LinkUseCase
import com.veltavo.luna.domain.usecases.ObserveMetaChangedUseCase
import com.veltavo.luna.domain.usecases.SearchShowsUseCase
import com.veltavo.luna.domain.usecases.SearchVideosUseCase
import com.veltavo.luna.domain.usecases.ShowUseCase
import com.veltavo.luna.domain.usecases.SimplePageUseCase
import com.veltavo.luna.domain.usecases.TemplateEngineUseCase
import com.veltavo.luna.domain.usecases.VideoListUseCase
import com.veltavo.luna.domain.usecases.favorites.AddFavoriteUseCase
import com.veltavo.luna.domain.usecases.favorites.GetFavoritesUseCase
import com.veltavo.luna.domain.usecases.favorites.RemoveFavoritesUseCase
import com.veltavo.luna.domain.usecases.language.GetDefaultAudioLanguagesUseCase
import com.veltavo.luna.domain.usecases.language.GetSupportedLanguagesUseCase
import com.veltavo.luna.domain.usecases.language.LanguageUseCase
import com.veltavo.luna.domain.usecases.language.UpdateDefaultAudioLanguageUseCase
import com.veltavo.luna.domain.usecases.login.GetUserLoginStateUseCase
import com.veltavo.luna.domain.usecases.login.GetUserTokenUseCase
import com.veltavo.luna.domain.usecases.login.IapLoginUseCase
import com.veltavo.luna.domain.usecases.login.LoginWithGoogleOAuthTokenUseCase
import com.veltavo.luna.domain.usecases.login.LoginWithOtpUseCase
import com.veltavo.luna.domain.usecases.login.LoginWithPasswordUseCase
import com.veltavo.luna.domain.usecases.login.LogoutUseCase
import com.veltavo.luna.domain.usecases.login.LogoutUserUseCase
import com.veltavo.luna.domain.usecases.login.ObserveUserLoginStateUseCase
import com.veltavo.luna.domain.usecases.login.RefreshTokenUseCase
import com.veltavo.luna.domain.usecases.login.RegisterUseCase
import com.veltavo.luna.domain.usecases.login.UpdateUserTokenUseCase
import com.veltavo.luna.domain.usecases.login.VerifyLoginUseCase
import com.veltavo.luna.domain.usecases.player.GetPlayerUserDataUseCase
import com.veltavo.luna.domain.usecases.player.RefreshPlayerUserAttributesUseCase
import com.veltavo.luna.domain.usecases.player.UpdatePlayerUserAttributesUseCase
import com.veltavo.luna.domain.usecases.progress.UpdateProgressUseCase
import com.veltavo.luna.domain.usecases.purchase.CheckUserIapUseCase
import com.veltavo.luna.domain.usecases.purchase.ClearSelectedPricePlanUseCase
import com.veltavo.luna.domain.usecases.purchase.GetActiveInAppPurchaseUseCase
import com.veltavo.luna.domain.usecases.purchase.GetPricePlanUseCase
import com.veltavo.luna.domain.usecases.purchase.GetProductUseCase
import com.veltavo.luna.domain.usecases.purchase.GetProductsForPackageUseCase
import com.veltavo.luna.domain.usecases.purchase.PurchaseFlowUseCase
import com.veltavo.luna.domain.usecases.purchase.RegisterPurchaseUseCase
import com.veltavo.luna.domain.usecases.purchase.RestorePurchaseUseCase
import com.veltavo.luna.domain.usecases.purchase.StorePricePlanUseCase
import com.veltavo.luna.domain.usecases.state.ObserveLunaStateUseCase
import com.veltavo.luna.domain.usecases.subscriptions.CheckUserEntitlementsUseCase
import com.veltavo.luna.domain.usecases.subscriptions.CheckUserEntitlementsUseCaseImpl
import com.veltavo.luna.domain.usecases.subscriptions.EuPortabilityChecker
import com.veltavo.luna.domain.usecases.subscriptions.GetUserSubscriptionsUseCase
import com.veltavo.luna.domain.usecases.subscriptions.PurchaseBillingUseCase
import com.veltavo.luna.domain.usecases.subscriptions.SonicSubscriptionsUseCase
import com.veltavo.luna.domain.usecases.subscriptions.SubscriptionUseCases
import com.veltavo.luna.domain.usecases.subscriptions.ValidateNoPausedSubscriptionUseCase
import com.veltavo.luna.domain.usecases.user.FetchAndStoreUserInformationUseCase
import com.veltavo.luna.domain.usecases.user.GetPartnerAttributesUseCase
import com.veltavo.luna.domain.usecases.user.GetShowUseCase
import com.veltavo.luna.domain.usecases.user.GetUserIdUseCase
import com.veltavo.luna.domain.usecases.user.ObserveUserIdChangeUseCase
import com.veltavo.luna.domain.usecases.user.PartnerAttributesUseCase
import com.veltavo.luna.domain.usecases.user.RefreshUserUseCase
import com.veltavo.luna.domain.usecases.user.UserIdProvider
import com.veltavo.luna.domain.usecases.user.UserIdProviderImpl
import com.veltavo.luna.domain.usecases.user.UserPreferencesUseCase
import com.veltavo.luna.domain.usecases.user.UserPreferencesUseCaseImpl
import com.veltavo.luna.features.BrowseFeature
import com.veltavo.luna.features.CastFeature
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.luna.features.ConfigFeature
import com.veltavo.luna.features.ContentFeature
import com.veltavo.luna.features.LocaleFeature
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.features.LunaEventSource
import com.veltavo.luna.features.LunaFeatureHub
import com.veltavo.luna.features.ReportingManager
import com.veltavo.luna.features.TokenFeature
import com.veltavo.luna.features.UserFeature
import com.veltavo.luna.features.UserSession
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.features.navigation.back.BackHandler
import com.veltavo.luna.features.plugins.LunaPlayerPluginProvider
import com.veltavo.luna.features.purchase.PurchaseAnalytics
import com.veltavo.luna.features.purchase.PurchaseBillingClient
import com.veltavo.luna.features.purchase.PurchaseFeature
import com.veltavo.luna.features.videoplugins.VideoPluginsPresenter
import com.veltavo.luna.infrastructure.DeviceInfoProvider
import com.veltavo.luna.infrastructure.LocaleProvider
import com.veltavo.luna.infrastructure.di.infrastructureModule
import com.veltavo.luna.mappers.ContentMapper
import com.veltavo.luna.mappers.ErrorMapper
import com.veltavo.luna.mappers.SonicErrorMapper
import com.veltavo.luna.mobile.di.tabletQualifier
import com.veltavo.luna.mobile.presentation.dialog.LunaDialogActivity
import com.veltavo.luna.mobile.presentation.viewmodel.KeyEventViewModel
import com.veltavo.luna.mobile.presentation.viewmodel.PlayerViewModel
import com.veltavo.luna.plugins.progress.ProgressReportingPlugin
import com.veltavo.luna.presentation.OrientationHelper
import com.veltavo.luna.presentation.dialog.DialogPresenter
import com.veltavo.luna.presentation.interfaces.OrientationConfig
import com.veltavo.luna.presentation.viewmodel.AuthViewModel
import com.veltavo.luna.presentation.viewmodel.ComponentPageViewModel
import com.veltavo.luna.presentation.viewmodel.EuPortabilityViewModel
import com.veltavo.luna.presentation.viewmodel.ProgrammaticTabsViewModel
import com.veltavo.luna.presentation.viewmodel.RestartViewModel
import com.veltavo.luna.templateengine.ComponentAbstractFactory
import com.veltavo.luna.templateengine.PageAbstractFactory
import com.veltavo.luna.templateengine.PageBuilder
import com.veltavo.luna.templateengine.TemplateEngineFeature
import com.veltavo.luna.templateengine.scroll.ScrollController
import com.veltavo.luna.presentation.pagerenderer.factory.PageFactory
import com.veltavo.luna.utils.ApplicationRestarter
import com.veltavo.luna.utils.LanguageManager
import com.veltavo.luna.utils.LunaActivityLifecycleCallbacks
import com.veltavo.luna.utils.LunaOrientationListener
import com.veltavo.luna.utils.SharedPreferencesProvider
import com.veltavo.sonicclient.RealmsClient
import com.veltavo.sonicclient.handlers.MetaHandler
import com.veltavo.sonicclient.handlers.TokenHandler
import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/**
 * Starts the SDK's own Koin with the SDK's definitions and the app's [extraModules]; a later start
 * replaces the earlier one.
 */
object KoinModules {

    /**
     * Must run before any KoinComponentHost or AdTechPluginBootstrap.instance resolves a
     * dependency, because KoinHolder.koin is lateinit and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    fun start(application: Application, vararg extraModules: Module) {
        // A started SDK is started again with fresh instances: the earlier Koin is closed, which
        // also frees its modules to be loaded again.
        if (KoinHolder.isStarted()) KoinHolder.koin.close()
        // koinApplication builds and returns a Koin that is not registered globally, so an app
        // that also uses Koin keeps its own definitions apart from these.
        KoinHolder.koin = koinApplication {
            // Registers the Application as the Android Context that every androidContext() call
            // below reads; without it those definitions would fail when first resolved.
            androidContext(application)
            // The SDK's five modules come first and extraModules are appended after them; with no
            // extra modules only the SDK's definitions are loaded.
            modules(listOf(dataModule, domainModule, featureModule, presentationModule, infrastructureModule) + extraModules)
        }.koin
    }

    /**
     * Every definition here is a single, so each type has one instance per started Koin, shared by
     * everything that resolves it; each get() picks a constructor argument by its declared
     * parameter type.
     */
    private val dataModule = module {
        // provide() runs once, when the single is first requested, and the object it returns is
        // the one shared from then on.
        single { SharedPreferencesProvider(androidContext()).provide() }
        single { LunaConfigurationDataStore(get()) }
        // bind also registers this same instance under TokenHandler, so a request for TokenHandler
        // gets this LoginPersistentDataSource rather than a separate instance.
        single { LoginPersistentDataSource(get()) } bind TokenHandler::class
        single { UserPersistentDataSource(get()) }
        single { PartnerAttributesPersistentDataSource() }
        // As with the login store, a request for MetaHandler resolves to this same
        // MetaPersistentDataSource instance.
        single { MetaPersistentDataSource() } bind MetaHandler::class
        single { LunaStateMemoryDataSource() }
        single { PreferenceValueMapper() }
        single { PreferencesStore(get(), get()) }
        single { LanguageRepository(get()) }
        single { SonicClientProvider() }
        // The realm service is the content API's own address (R.string.sonic_base_url).
        single { RealmsClient(androidContext().getString(R.string.sonic_base_url)) }
        single { SonicErrorMapper() }
        single { SonicRetryPredicate(get(), get()) }
        single { ApiCallTransformer.Builder(get(), get()) }
        // The ErrorMapper is constructed in place rather than resolved with get(), so this builder
        // and every transformer it builds hold this one mapper instance.
        single { ErrorMapperTransformer.Builder(ErrorMapper()) }
        single { SonicRepositoryTransformers(get(), get()) }
        // The last argument is not resolved by type: it is the userTokenStore property read from
        // the LoginPersistentDataSource single, so the repository uses the store held by that
        // shared instance.
        single { LunaSonicRepository(get(), get(), get(), get(), get(), get(), get<LoginPersistentDataSource>().userTokenStore) }
        single { LunaRepository(get(), get()) }
        // Declared with the interface type, so get<UserDataSource>() finds the instance but a
        // request for DefaultUserDataSource does not.
        single<UserDataSource> { DefaultUserDataSource() }
        single { SUserToUserMapper() }
        single { PlayerUserDataRepository(get()) }
        single { ResolverDelegate(get()) }
        single { ContentMapper() }
        single { DeviceInfoProvider(androidContext()) }
        // Same pattern: LocaleProvider can be reached only as LocaleSource.
        single<LocaleSource> { LocaleProvider(androidContext()) }
        // ContentResolverProvider takes a lambda, so the SonicContentResolver and its four
        // dependencies are resolved when the provider runs that lambda, not when this single is
        // created.
        single {
            ContentResolverProvider { SonicContentResolver(get(), get(), get(), get()) }
        }
    }

    /**
     * Repositories and a few shared helpers are singles. The use cases are factories, so each
     * injection builds a new use case and any state one holds is not shared between callers.
     * ItemUpdatesRelay, placed among them, is a single, so all its holders see one relay.
     */
    private val domainModule = module {
        single { LunaPreferences(get()) }
        single { AuthRepository(get(), get()) }
        single { UserRepository(get()) }
        single { EuPortabilityRepository(get()) }
        single { InAppPurchaseRepository() }
        single { NextVideoRepository(get()) }
        single { PageBuilder(get(), get()) }
        // The anonymous object overrides nothing, so it runs with the default members that
        // CoroutineContextProvider declares, and it is registered only under that interface type.
        single<CoroutineContextProvider> { object : CoroutineContextProvider {} }
        factory { GetCollectionUseCase(get()) }
        factory { GetVideoUseCase(get()) }
        factory { ShowUseCase(get()) }
        factory { SearchVideosUseCase(get()) }
        factory { SearchShowsUseCase() }
        factory { GetSupportedLanguagesUseCase() }
        factory { AddFavoriteUseCase(get()) }
        factory { GetFavoritesUseCase() }
        factory { RemoveFavoritesUseCase(get()) }
        factory { VideoListUseCase(get()) }
        single { ItemUpdatesRelay() }
        factory { GetChannelUseCase() }
        factory { RefreshUserUseCase(get()) }
        factory { GetShowRouteUrlUseCase() }
        factory { LinkUseCase(get()) }
        factory { FilteredPageUseCase(get()) }
        factory { SimplePageUseCase(get()) }
        factory { GetShowUseCase(get()) }
        factory { TemplateEngineUseCase(get()) }
        factory { ContentRestrictionLevelsUseCase() }
        factory { BottomNavUseCase(get(), get(), get()) }
        factory { ObserveUserLoginStateUseCase(get()) }
        factory { GetUserLoginStateUseCase(get()) }
        factory { LogoutUserUseCase(get()) }
        factory { LogoutUseCase(get()) }
        factory { UpdateUserTokenUseCase(get()) }
        factory { GetUserTokenUseCase(get()) }
        // IapLoginUseCase and the password, register and OTP login use cases each get a fresh
        // ErrorMapper built in place instead of one from Koin.
        factory { IapLoginUseCase(get(), get(), get(), ErrorMapper()) }
        factory { RefreshTokenUseCase(get()) }
        factory { LoginWithPasswordUseCase(get(), ErrorMapper()) }
        factory { RegisterUseCase(get(), ErrorMapper()) }
        factory { LoginWithOtpUseCase(get(), ErrorMapper()) }
        factory { LoginWithGoogleOAuthTokenUseCase() }
        factory { VerifyLoginUseCase(get()) }
        factory { ObserveLunaStateUseCase(get()) }
        // Bound to the interface, so code asking for UserIdProvider gets a new UserIdProviderImpl;
        // the same holds for CheckUserEntitlementsUseCase, UserPreferencesUseCase and
        // GetUserSubscriptionsUseCase below.
        factory<UserIdProvider> { UserIdProviderImpl(get()) }
        factory { GetUserIdUseCase(get()) }
        factory { ObserveUserIdChangeUseCase(get()) }
        factory { LanguageUseCase(get(), get()) }
        factory<CheckUserEntitlementsUseCase> { CheckUserEntitlementsUseCaseImpl(get(), get()) }
        factory { PartnerAttributesUseCase(get(), get(), get()) }
        factory { GetPartnerAttributesUseCase(get(), get()) }
        factory { FetchAndStoreUserInformationUseCase(get(), get(), get(), get(), get(), get()) }
        factory { GetDefaultAudioLanguagesUseCase(get()) }
        factory { UpdateDefaultAudioLanguageUseCase(get()) }
        factory { UpdatePlayerUserAttributesUseCase(get()) }
        factory { GetPlayerUserDataUseCase(get()) }
        factory { RefreshPlayerUserAttributesUseCase(get()) }
        factory<UserPreferencesUseCase> { UserPreferencesUseCaseImpl(get(), get(), get(), get(), get()) }
        factory { UpdateProgressUseCase(get()) }
        factory { ObserveMetaChangedUseCase(get()) }
        factory { GetCastConnectionMetadataUseCase(get()) }
        factory { GetProductsForPackageUseCase(get(), get(), get(), get()) }
        factory { RegisterPurchaseUseCase(get(), get()) }
        factory { RestorePurchaseUseCase(get(), get()) }
        factory<GetUserSubscriptionsUseCase> { SonicSubscriptionsUseCase(get()) }
        factory { PurchaseFlowUseCase(get(), get(), get(), get(), get()) }
        factory { SubscriptionUseCases(get(), get()) }
        factory { PurchaseBillingUseCase(get()) }
        factory { EuPortabilityChecker(get(), get()) }
        factory { ValidateNoPausedSubscriptionUseCase() }
        factory { StorePricePlanUseCase() }
        factory { ClearSelectedPricePlanUseCase() }
    }

    /**
     * Every feature here is a single except ProgressReportingPlugin.Factory, which is a factory,
     * so a new plugin factory is built for each request.
     */
    private val featureModule = module {
        single { LunaActivityLifecycleCallbacks() }
        // apply sets iapBillingClient to a new StoreBillingClient before Koin hands the instance
        // out, so no requester sees the client without it.
        single { PurchaseBillingClient().apply { iapBillingClient = StoreBillingClient() } }
        single { UserAnalyticsFeature() }
        single {
            // All nineteen arguments are get() calls resolved by each parameter's declared type. A
            // new parameter of a type that no loaded module defines makes resolution fail when
            // ContentFeature is first requested.
            ContentFeature(
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get()
            )
        }
        single {
            LoginFeature(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
        }
        single { TemplateEngineFeature(get(), get(), get()) }
        single { ComponentAbstractFactory() }
        // The page registry is created with one PageFactory, built with DEFAULT_PAGE, already
        // registered before any requester gets it.
        single { PageAbstractFactory().apply { registerFactory(PageFactory(DEFAULT_PAGE)) } }
        // LunaFeatureHub, CastInteractor and ApplicationRestarter receive the Application from
        // androidContext(), a context that lives as long as the app rather than as long as an
        // activity.
        single { LunaFeatureHub(androidContext(), get(), get(), get(), get(), get()) }
        single { BrowseFeature() }
        single { TokenFeature(get()) }
        single { LocaleFeature(get()) }
        single { ReportingManager(get()) }
        single { UserFeature(get()) }
        single { ConfigFeature(get(), get(), get(), get()) }
        single { UserSession(get()) }
        single { LunaEventSource(get(), get(), get()) }
        single { LunaPlayerPluginProvider() }
        factory { ProgressReportingPlugin.Factory(get()) }
        single { VideoPluginsPresenter(get(), get(), get(), get(), get()) }
        single { CastFeature(get()) }
        single { CastInteractor(androidContext()) }
        single { PurchaseAnalytics(get()) }
        // Four arguments are anonymous objects of the CheckUserIapUseCase, GetPricePlanUseCase,
        // GetProductUseCase and GetActiveInAppPurchaseUseCase interfaces, built in place with
        // their default members, so they never come from Koin. The other arguments are the
        // Application and get() calls resolved by type in constructor order.
        single {
            PurchaseFeature(
                androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                object : CheckUserIapUseCase {}, get(), get(), object : GetPricePlanUseCase {}, object : GetProductUseCase {},
                get(), object : GetActiveInAppPurchaseUseCase {}, get()
            )
        }
        single { BackHandler() }
        single { DialogPresenter(LunaDialogActivity::class.java) }
        single { ApplicationRestarter(androidContext()) }
        single { LanguageManager(get()) }
    }

    /**
     * Configuration flags are singles under named qualifiers, so they must be fetched with the
     * same qualifier, for example get<Boolean>(KoinQualifiers.lockOrientationQualifier()); a plain
     * get<Boolean>() does not find them.
     */
    private val presentationModule = module {
        // By default activities do not lock their orientation, the target orientation is sensor
        // portrait, and modal pages are not held to portrait.
        single(KoinQualifiers.lockOrientationQualifier()) { false }
        single(KoinQualifiers.targetOrientationQualifier()) { ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT }
        single(portraitOnlyQualifier()) { false }
        // Computed once, when first requested, from the smallest screen width: 600dp or more
        // counts as a tablet, so 600 gives true and 599 gives false. Because it is a single, it is
        // not recomputed if the configuration changes later.
        single(tabletQualifier) { androidContext().resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP }
        single { OrientationConfig(isEnabled = true) }
        factory { OrientationHelper() }
        // A parameterized factory: callers pass parametersOf(lifecycle, context) in that order,
        // context may be null, and each call builds a new listener.
        factory { (lifecycle: Lifecycle, context: Context?) -> LunaOrientationListener(lifecycle, context) }
        factory { ScrollController() }
        // The relay is a single, so everything that resolves it shares one instance, while each
        // viewModel definition below gives one instance per ViewModelStoreOwner, kept across
        // configuration changes.
        single { KeyEventViewModel.KeyEventRelay() }
        viewModel { ComponentPageViewModel() }
        viewModel { ProgrammaticTabsViewModel(get(), get()) }
        viewModel { KeyEventViewModel(get()) }
        viewModel { PlayerViewModel(get()) }
        viewModel { AuthViewModel(get(), get(), get(), get(), get()) }
        viewModel { RestartViewModel(get()) }
        viewModel { EuPortabilityViewModel(get()) }
    }

    /**
     * The name that the registry's default PageFactory is built with; being private, it is used
     * only inside this object.
     */
    private const val DEFAULT_PAGE = "page"
    /**
     * The smallest-width threshold in dp for the tablet flag; a width equal to it counts as a
     * tablet.
     */
    private const val TABLET_MIN_WIDTH_DP = 600
}
