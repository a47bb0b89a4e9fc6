package com.veltavo.luna

import android.content.Context
import android.content.Intent
import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.state.LunaStateMemoryDataSource
import com.veltavo.luna.di.KoinComponentHost
import com.veltavo.luna.domain.models.LunaConfig
import com.veltavo.luna.features.BrowseFeature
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
import com.veltavo.luna.features.videoplugins.VideoPluginsPresenter
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.luna.templateengine.TemplateEngineFeature
import com.veltavo.luna.utils.ApplicationRestarter
import com.veltavo.sonicclient.SonicClient
import com.veltavo.sonicclient.handlers.TokenHandler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.get

/**
 * The entry point of the SDK for the app: it connects the SDK to the content API ([init],
 * [configure]), loads the configuration ([loadConfig]), opens the main activity and gives access
 * to the features. Every feature comes from the SDK's Koin, so the SDK must be started (see
 * [com.veltavo.luna.presentation.BaseLunaApplication]) before a feature is read.
 */
class LunaSdk : KoinComponentHost {

    /** What the app must give to connect the SDK to the content API. */
    class InitConfig {
        data class Args(
            val baseUrl: String,
            val realm: String,
            val clientKey: String,
            val authId: String,
            val clientName: String,
            val appVersion: String,
            val deviceModel: String,
            val deviceSerialNumber: String,
            val siteId: String,
            val mobileId: String
        )
    }

    /** A configuration entered by hand, e.g. on the debug screen. */
    class Configuration {
        data class Arguments(
            val apiBaseUrl: String,
            val realm: String,
            val configUrl: String,
            val countryCode: String,
            val deviceAppName: String,
            val deviceTokenRequestHeaderKey: String,
            val site: String,
            val brandId: String,
            val homeTerritoryHint: String
        )
    }

    /** Implemented by app screens that follow the SDK. */
    interface Listener

    @get:JvmName("authFeatureProperty")
    val authFeature: LoginFeature get() = get()
    fun getAuthFeature(): LoginFeature = authFeature
    val authManager: LoginFeature get() = authFeature
    @get:JvmName("loginFeatureProperty")
    val loginFeature: LoginFeature get() = authFeature
    fun getLoginFeature(): LoginFeature = authFeature
    fun getSessionFeature(): LoginFeature = authFeature

    val contentFeature: ContentFeature get() = get()
    fun getFavoritesFeature(): ContentFeature = contentFeature

    @get:JvmName("navigationFeatureProperty")
    val navigationFeature: LunaFeatureHub get() = get()
    fun getNavigationFeature(): LunaFeatureHub = navigationFeature
    val featureHub: LunaFeatureHub get() = navigationFeature
    val pageFeature: LunaFeatureHub get() = navigationFeature
    fun pageFeature(): LunaFeatureHub = navigationFeature

    val browseFeature: BrowseFeature get() = get()

    val templateEngineFeature: TemplateEngineFeature get() = get()
    fun templateEngine(): TemplateEngineFeature = templateEngineFeature

    val videoPluginsFeature: VideoPluginsPresenter get() = get()

    val tokenFeature: TokenFeature get() = get()
    val authentication: TokenFeature get() = tokenFeature

    val localeFeature: LocaleFeature get() = get()

    val reportingManager: ReportingManager get() = get()

    fun getUserFeature(): UserFeature = get()

    fun getConfigFeature(): ConfigFeature = get()

    fun getUserSession(): UserSession = get()

    fun getEventSource(): LunaEventSource = get()

    /** The app's own configuration manager, kept for the features that read the app's settings. */
    var configUseCase: Any? = null
        private set

    /**
     * Connects the SDK to the content API at [args].baseUrl, in [args].realm, with a session (a new
     * anonymous one when it holds none). Nothing happens until the Completable is subscribed; once it
     * completes the SDK is initialized.
     */
    fun init(args: InitConfig.Args): Completable =
        get<LunaSonicRepository>().initWithBaseUrl(
            args.baseUrl,
            args.realm,
            SonicClient.Params(
                product = args.clientName,
                sonicRealm = args.realm,
                clientId = args.authId,
                appName = args.clientName,
                appVersionName = args.appVersion,
                deviceId = args.deviceSerialNumber,
                configName = args.clientKey,
                osName = "Android",
                brandId = args.siteId
            )
        ).andThen(Completable.defer { if (isLoggedIn()) Completable.complete() else get<LunaSonicRepository>().getSonicClient().getToken().ignoreElement() })
            .doOnComplete { get<LunaStateMemoryDataSource>().setInitialized() }

    /**
     * Connects the SDK with a configuration entered by hand.
     */
    fun configure(arguments: Configuration.Arguments): Completable =
        get<LunaSonicRepository>().initWithBaseUrl(
            arguments.apiBaseUrl,
            arguments.realm,
            SonicClient.Params(
                sonicRealm = arguments.realm,
                clientId = arguments.deviceTokenRequestHeaderKey,
                appName = arguments.deviceAppName,
                appVersionName = "",
                deviceId = "",
                configName = arguments.configUrl,
                osName = "Android",
                brandId = arguments.brandId,
                homeTerritoryHint = arguments.homeTerritoryHint
            )
        ).doOnComplete { get<LunaStateMemoryDataSource>().setInitialized() }

    /**
     * Loads the app configuration. Its navigation collection is kept and the navigation bar is
     * built from it before the Single succeeds.
     */
    fun loadConfig(): Single<LunaConfig> = get<ConfigFeature>().loadConfig()

    fun getLunaConfig(): Single<LunaConfig> = loadConfig()

    /** Emits once the SDK is initialized, and again on every later initialization. */
    fun observeInitialization(): Observable<Unit> = get<LunaStateMemoryDataSource>().observeLunaState()

    fun registerConfigUseCase(configUseCase: Any) {
        this.configUseCase = configUseCase
    }

    fun isInitialized(): Boolean = get<LunaStateMemoryDataSource>().isInitialized()

    /** Whether the SDK holds a session with the content API (an anonymous one or a signed-in one). */
    fun isLoggedIn(): Boolean = !get<TokenHandler>().token.isNullOrEmpty()

    fun restart() {
        get<ApplicationRestarter>().restartApp()
    }

    fun startMainActivity(context: Context) {
        context.startActivity(mainActivityIntent(context))
    }

    /** Opens the main activity on the tab at [tabIndex]. */
    fun startMainActivityOnTab(context: Context, tabIndex: Int) {
        context.startActivity(mainActivityIntent(context).putExtra(EXTRA_DEFAULT_TAB_INDEX, tabIndex))
    }

    private fun mainActivityIntent(context: Context): Intent =
        Intent(context, LunaMainActivity::class.java).apply {
            if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    companion object {
        const val EXTRA_DEFAULT_TAB_INDEX = "DEFAULT_TAB_INDEX"

        private var debug = false

        /** Whether the SDK logs its API traffic. */
        @JvmStatic
        fun isDebugMode(): Boolean = debug

        @JvmStatic
        fun setDebugMode(debug: Boolean) {
            this.debug = debug
        }
    }
}
