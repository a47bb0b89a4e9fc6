/*
 * Wires the app's component and page factories, navigation items, browse helpers, error page,
 * sign-in handler and config use case into LunaSdk, and separately attaches the video plugins once
 * the SDK reports that it is initialized. initialize runs the registration steps in a fixed order,
 * under a lock and at most once per instance, and ends by handing the config use case to the SDK.
 * subscribeToEvents does not depend on initialize: it waits on observeInitialization and then
 * installs the ad-click, ad-tech and MuxPluginFactory plugins, plus an AdTechConfigPlugin that
 * publishes ad metadata. The constructor only stores its arguments, so nothing reaches the SDK
 * until one of these methods is called.
 */
package com.veltavo.tve

import android.content.Context
import com.veltavo.ads.click.AdClickConfig
import com.veltavo.ads.click.AdClickPluginFactory
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.templateengine.TemplateEngineFactories
import com.veltavo.luna.templateengine.TemplateEngineFeature
import com.veltavo.mux.plugin.MuxPluginFactory
import com.veltavo.tve.adtech.AdTechConfigPlugin
import com.veltavo.tve.adtech.ConsentProvider
import com.veltavo.tve.adtech.LunaAdTechFactory
import com.veltavo.tve.config.MuxConfigProvider
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.domain.usecases.ConfigManager
import com.veltavo.tve.onetrust.consents.ConsentManager
import com.veltavo.tve.presentation.ComponentFactoryProvider
import com.veltavo.tve.presentation.PageFactoryHolder
import com.veltavo.tve.presentation.factories.ErrorOverlayFactory
import com.veltavo.tve.presentation.providers.NavigationItemsProvider
import com.veltavo.tve.presentation.utils.UiUtils
import com.veltavo.tve.ui.components.utils.AdvertisingIdUtils
import com.veltavo.tve.ui.components.utils.AuthLauncher
import com.veltavo.tve.ui.components.utils.helper.BrowseAnalyticsTracker
import com.welrevel.watcher.R
import timber.log.Timber

class AppInitializer(
    private val lunaSDK: LunaSdk,
    private val context: Context,
    private val componentFactoriesProvider: ComponentFactoryProvider,
    private val pageFactoriesProvider: PageFactoryHolder,
    private val navBarItemsProvider: NavigationItemsProvider,
    private val adTechSdkFactory: LunaAdTechFactory,
    private val advertisingIdUtils: AdvertisingIdUtils,
    private val discoveryEventTracker: DiscoveryEventTracker,
    private val getConfigUseCase: ConfigManager,
    private val muxConfigProvider: MuxConfigProvider,
    private val browseEventInteractorHelper: BrowseAnalyticsTracker,
    private val oneTrustManager: ConsentManager,
    private val preferencesDataSource: ConsentProvider,
) {
    /**
     * Guards initialize. It is set only after all five registration steps return, so if one of
     * them throws, the flag stays false and the next call repeats the steps that already ran.
     */
    private var initialized: Boolean = false

    /**
     * The lock is on this instance, so when two callers arrive at once the second waits, then sees
     * the flag set and does nothing.
     */
    @Synchronized
    fun initialize() {
        if (!initialized) {
            registerComponents()
            registerNavBarItems()
            updateBrowseHelpers()
            registerPageFactories()
            registerAuthHandler()
            // The flag is set before loadConfig, so a failure while registering the config use
            // case does not make a later call redo the registrations.
            initialized = true
            loadConfig()
        }
    }

    /** Sign-in requests of the SDK (a locked video, the account page) open the app's TV-provider sign-in. */
    fun registerAuthHandler() {
        lunaSDK.authFeature.initialize(LoginFeature.Config(AuthLauncher(context)))
    }

    fun registerPageFactories() {
        lunaSDK.pageFeature.registerPageFactory(ErrorOverlayFactory())
    }

    fun registerComponents() {
        lunaSDK.templateEngineFeature.configure(
            TemplateEngineFeature.Config(
                templateEngineFactories = TemplateEngineFactories(
                    pageFactoriesProvider.pageFactories,
                    componentFactoriesProvider.getComponentFactories(),
                ),
                pageRefreshStrategy = TemplateEngineFeature.PageRefreshStrategy.SELECTED_COMPONENTS,
            ),
        )
    }

    fun subscribeToEvents() {
        // Each emission calls setUpVideoPlugins and errors are only logged. Every call to this
        // method adds another subscriber.
        lunaSDK.observeInitialization().subscribe(
            { setUpVideoPlugins(it) },
            { logError(it) },
        )
    }

    private fun setUpVideoPlugins(unit: Unit) {
        // Plugins and publishers are installed only while the video plugin feature reports that it
        // is not initialized.
        if (!lunaSDK.videoPluginsFeature.isInitialized) {
            lunaSDK.videoPluginsFeature.apply {
                // The list holds three factories in this order: ad click, ad tech built from the
                // config use case, then the MuxPluginFactory one.
                initPlugins(
                    listOf(
                        createAdClickConfig(),
                        createVideoAdPlugin(),
                        createMuxPlugin(),
                    ),
                )
                // AdTechConfigPlugin subscribes to its source streams in its constructor, so its
                // metadata starts flowing as soon as it is built here.
                subscribeMetaPublishers(
                    listOf(
                        AdTechConfigPlugin(
                            lunaSDK = lunaSDK,
                            advertisingIdUtils = advertisingIdUtils,
                            discoveryEventTracker = discoveryEventTracker,
                            oneTrustManager = oneTrustManager,
                            preferencesDataSource = preferencesDataSource,
                        ),
                    ),
                )
            }
        }
    }

    private fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }

    /**
     * Both colour arguments use the same resource and both flags are true. Each call builds a new
     * factory.
     */
    fun createAdClickConfig() = AdClickPluginFactory(
        AdClickConfig(
            R.color.brand_highlight_alpha_25,
            R.color.brand_highlight_alpha_25,
            true,
            true,
        ),
    )

    /**
     * Builds a new ad-tech instance on each call from the context and the config use case, and
     * returns only its plugin factory.
     */
    fun createVideoAdPlugin() =
        adTechSdkFactory.createAdTech(context, getConfigUseCase).createPluginFactory()

    fun createMuxPlugin() = MuxPluginFactory(context, muxConfigProvider.createMuxConfig())

    fun registerNavBarItems() {
        lunaSDK.navigationFeature.setNavBarItems(navBarItemsProvider.getNavigationItems(context))
    }

    fun loadConfig() {
        // Runs last in initialize, after every factory and handler is registered.
        lunaSDK.registerConfigUseCase(getConfigUseCase)
    }

    fun updateBrowseHelpers() {
        // On a television the browse feature gets an empty helper list, so BrowseAnalyticsTracker
        // is passed only on other devices.
        if (UiUtils.isTelevision(context)) {
            lunaSDK.browseFeature.setBrowseHelpers(listOf())
        } else {
            lunaSDK.browseFeature.setBrowseHelpers(listOf(browseEventInteractorHelper))
        }
    }
}
