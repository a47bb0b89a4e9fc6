/*
 * Registers the app's Koin bindings for UI components, deep-link resolution, error reporting,
 * Cast, Blueshift marketing, the Branch infrastructure plugin and SSO. Most entries are `single`,
 * so Koin builds each on first lookup and reuses it. Several entries pull others through `get()`:
 * PlayerErrorReporter reuses the ErrorReporter singleton, CastContextProvider takes a
 * CastAvailabilityChecker, and InfrastructureInitializer takes the qualified Branch plugin. The
 * Blueshift entries are declared only in googlePlay flavor builds, so resolving them in other
 * flavors finds no definition.
 */
package com.veltavo.tve.di.modules

import android.content.Context
import com.blueshift.Blueshift
import com.veltavo.common.isFireOs
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.features.LunaEventSource
import com.veltavo.luna.mobile.presentation.dialog.LunaDialogActivity
import com.veltavo.luna.presentation.dialog.DialogPresenter
import com.veltavo.tve.BuildConfig
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.data.reporting.CrashlyticsErrorReporter
import com.veltavo.tve.data.reporting.ErrorReporter
import com.veltavo.tve.data.reporting.NewRelicErrorReporter
import com.veltavo.tve.data.reporting.PlayerErrorReporter
import com.veltavo.tve.deeplink.AccountSchemeDeepLinkResolver
import com.veltavo.tve.deeplink.AppRedirectSchemeDeepLinkResolver
import com.veltavo.tve.deeplink.DeepLinkResolver
import com.veltavo.tve.deeplink.HomeDeepLinkParser
import com.veltavo.tve.deeplink.HomeHttpsDeepLinkResolver
import com.veltavo.tve.deeplink.LinkHttpsDeepLinkResolver
import com.veltavo.tve.deeplink.LinkSchemeDeepLinkResolver
import com.veltavo.tve.deeplink.LiveHttpsDeepLinkResolver
import com.veltavo.tve.deeplink.LiveSchemeDeepLinkResolver
import com.veltavo.tve.deeplink.LiveVideoDeepLinkResolver
import com.veltavo.tve.deeplink.ReviewHttpsDeepLinkResolver
import com.veltavo.tve.deeplink.ReviewSchemeDeepLinkResolver
import com.veltavo.tve.deeplink.SearchSchemeDeepLinkResolver
import com.veltavo.tve.deeplink.SeasonHttpsDeepLinkResolver
import com.veltavo.tve.deeplink.SettingsHttpsDeepLinkResolver
import com.veltavo.tve.deeplink.ShowHttpsDeepLinkResolver
import com.veltavo.tve.deeplink.ShowSchemeDeepLinkResolver
import com.veltavo.tve.domain.usecases.ConfigManager
import com.veltavo.tve.legacymigration.providers.LegacyMigrationProvider
import com.veltavo.tve.marketing.blueshift.BlueshiftActivityCallbacks
import com.veltavo.tve.marketing.blueshift.BlueshiftManager
import com.veltavo.tve.marketing.branch.BranchSdkWrapper
import com.veltavo.tve.marketing.branch.BranchSessionManager
import com.veltavo.tve.plugins.infrastructure.InfrastructureInitializer
import com.veltavo.tve.plugins.infrastructure.TveInfrastructurePlugin
import com.veltavo.tve.presentation.providers.LegacyAuthorizationProvider
import com.veltavo.tve.presentation.providers.MainNavigationItemsProvider
import com.veltavo.tve.presentation.providers.NavigationItemsProvider
import com.veltavo.tve.presentation.utils.CastAvailabilityChecker
import com.veltavo.tve.presentation.utils.CastContextProvider
import com.veltavo.tve.sso.SsoDefaultProvider
import com.veltavo.tve.sso.SsoSessionManager
import com.veltavo.tve.ui.ActivityUtils
import com.veltavo.tve.ui.components.presenters.SdkConfigPresenter
import com.veltavo.tve.ui.components.utils.AuthLauncher
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

/**
 * Tags the Branch TveInfrastructurePlugin binding. A lookup must pass this same qualifier to match
 * it, as InfrastructureInitializer does below.
 */
val branchPluginQualifier = StringQualifier("branchPluginQualifier")

/**
 * Returns the one shared module value, for loading into Koin.
 */
fun branchPluginModules() = branchPluginModule

val branchPluginModule = module {
    /**
     * Component factory provider.
     */
    single<com.veltavo.tve.presentation.ComponentFactoryProvider> {
        // The single constructor argument is resolved by its parameter type from this container.
        com.veltavo.tve.presentation.DefaultComponentFactoryProvider(get())
    }

    /**
     * Auth Callback Handler. This is for handling the authorisation process.
     */
    single<LoginFeature.AuthCallbackHandler> {
        AuthLauncher(get())
    }

    /**
     * Navigation Items Provider.
     */
    single<NavigationItemsProvider> {
        MainNavigationItemsProvider()
    }

    /**
     * Dialog Presenter. Responsible for displaying modal dialogs.
     */
    single<DialogPresenter> {
        // The presenter is handed the LunaDialogActivity class rather than an instance.
        DialogPresenter(LunaDialogActivity::class.java)
    }

    /**
     * SdkConfigPresenter, built on the Luna SDK and the config manager.
     */
    single<SdkConfigPresenter> {
        // Both dependencies must already be bound in Koin, or the first lookup of this presenter
        // fails.
        SdkConfigPresenter(get<LunaSdk>(), get<ConfigManager>())
    }

    /**
     * Resolvers list. This is responsible for resolving deeplinks.
     */
    single<List<DeepLinkResolver>> {
        // The resolvers are kept in this order. If a consumer takes the first resolver that
        // matches, earlier entries win. For example, HomeDeepLinkParser is checked before
        // HomeHttpsDeepLinkResolver.
        arrayListOf(
            HomeDeepLinkParser(),
            HomeHttpsDeepLinkResolver(),
            ShowSchemeDeepLinkResolver(),
            LinkSchemeDeepLinkResolver(),
            AppRedirectSchemeDeepLinkResolver(),
            LiveSchemeDeepLinkResolver(),
            SearchSchemeDeepLinkResolver(),
            AccountSchemeDeepLinkResolver(),
            ReviewSchemeDeepLinkResolver(),
            LiveHttpsDeepLinkResolver(),
            SettingsHttpsDeepLinkResolver(),
            ReviewHttpsDeepLinkResolver(),
            ShowHttpsDeepLinkResolver(),
            LinkHttpsDeepLinkResolver(),
            SeasonHttpsDeepLinkResolver(),
            LiveVideoDeepLinkResolver()
        )
    }
    /**
     * Error reporting handler. A Crashlytics reporter is added except on Fire OS devices.
     */
    single<ErrorReporter> {
        // The device check runs once, when the singleton is first built. On Fire OS the second
        // argument is null; on other devices it is a CrashlyticsErrorReporter that wraps the
        // DiscoveryEventTracker.
        NewRelicErrorReporter(
            get<Context>(),
            if (!androidContext().isFireOs()) {
                CrashlyticsErrorReporter(get<DiscoveryEventTracker>())
            } else {
                null
            }
        )
    }

    /**
     * Legacy Migration Authorisation plugin
     */
    single<LegacyMigrationProvider> {
        // Both arguments are inferred from LegacyAuthorizationProvider's parameter types, so their
        // order follows the constructor.
        LegacyAuthorizationProvider(
            get(),
            get()
        )
    }

    /**
     * Player error reporter, backed by the error reporter and the Luna event source.
     */
    single<PlayerErrorReporter> {
        // Reuses the ErrorReporter singleton above, so the Fire OS choice made there also applies
        // to player errors.
        PlayerErrorReporter(
            get<ErrorReporter>(),
            get<LunaEventSource>()
        )
    }

    /**
     * Cast context provider.
     */
    single<CastContextProvider> {
        // This provider is a singleton but the checker is a factory. The provider therefore keeps
        // the one checker created with it, while other callers each get a fresh one.
        CastContextProvider(get<CastAvailabilityChecker>(), get<Context>())
    }

    /**
     * Cast availability checker; a new instance is created on each request.
     */
    factory<CastAvailabilityChecker> {
        // Because this is a `factory`, every `get<CastAvailabilityChecker>()` builds a new checker
        // from the context.
        CastAvailabilityChecker(
            get<Context>()
        )
    }

    // Blueshift is only set up for the Google Play flavor.
    if (BuildConfig.FLAVOR == "googlePlay") {
        /**
         * Blueshift Activity Callbacks. register lifecycle callbacks in app level instance of Blueshift in Application class
         */
        single<BlueshiftActivityCallbacks> {
            // Uses the Blueshift instance for the app context and the login feature of the LunaSdk
            // singleton.
            BlueshiftActivityCallbacks(Blueshift.getInstance(get<Context>()), get<LunaSdk>().loginFeature)
        }

        /**
         * BlueshiftManager. This is for handling blueshift related features.
         */

        single<BlueshiftManager> {
            // The second argument is resolved by BlueshiftManager's parameter type. Both Blueshift
            // entries obtain Blueshift through `getInstance` with the same context.
            BlueshiftManager(Blueshift.getInstance(get<Context>()), get())
        }
    }

    single<TveInfrastructurePlugin>(qualifier = branchPluginQualifier) {
        // Each build creates its own BranchSdkWrapper and passes the ActivityUtils object directly
        // rather than resolving either from Koin.
        BranchSessionManager(BranchSdkWrapper(), ActivityUtils)
    }

    single<InfrastructureInitializer> {
        // The qualifier is required here. An unqualified `get<TveInfrastructurePlugin>()` would
        // not match the Branch definition above.
        InfrastructureInitializer(
            get<TveInfrastructurePlugin>(branchPluginQualifier)
        )
    }

    single<SsoSessionManager> {
        // Built with no arguments, so it depends on no other binding in this module.
        SsoDefaultProvider()
    }
}
