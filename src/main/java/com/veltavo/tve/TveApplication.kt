/*
 * Application class that sets up dependency injection and app-wide services at startup. The init
 * block switches the SDK's debug mode at construction, before onCreate. onCreate starts AppCenter
 * and Koin first, because every injected property and local inject delegate resolves from Koin.
 * After that it installs the RxJava error handler and the chained crash handler. It then registers
 * lifecycle callbacks and observers, and initializes Blueshift and Branch only when their
 * conditions hold.
 */
package com.veltavo.tve

import androidx.lifecycle.ProcessLifecycleOwner
import com.veltavo.di.playerModule
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.mobile.presentation.LeadApplication
import com.veltavo.tve.data.di.dataModule
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.data.reporting.ActivityReportingCallbacks
import com.veltavo.tve.data.repositories.SplashScreenPreferences
import com.veltavo.tve.di.modules.appKoinModule
import com.veltavo.tve.di.modules.branchPluginModules
import com.veltavo.tve.di.modules.diModules
import com.veltavo.tve.domain.di.domainModule
import com.veltavo.tve.domain.usecases.UpdateNewRelicUserId
import com.veltavo.tve.extensions.getApplicationMetaData
import com.veltavo.tve.marketing.blueshift.BlueshiftManager
import com.veltavo.tve.plugins.infrastructure.InfrastructureInitializer
import com.veltavo.tve.presentation.activities.PlayerModalLifecycleCallbacks
import com.veltavo.tve.presentation.di.presentationModule
import com.veltavo.tve.presentation.di.screensModule
import com.veltavo.tve.presentation.viewmodel.CastButtonViewModel
import com.veltavo.tve.ui.components.utils.AdvertisingIdUtils
import com.veltavo.tve.ui.components.utils.ApptentiveManager
import com.veltavo.tve.utils.CrashReportingHandler
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class TveApplication : LeadApplication() {

    /**
     * Injected lazily: it is resolved on first read, so it must not be read before startKoin runs
     * in onCreate.
     */
    private val repository: SplashScreenPreferences by inject()

    private val pageUtils: ApptentiveManager by inject()

    private val newRelicUserIdUpdater: UpdateNewRelicUserId by inject()

    /**
     * The SDK's own screens (its main activity, whose toolbars hold the cast button) resolve from
     * the SDK's Koin; their view models of the app's come from the app's Koin.
     */
    override fun getKoinModules(): Array<Module> = arrayOf(
        module { viewModel { this@TveApplication.get<CastButtonViewModel>() } }
    )

    /**
     * Runs when the application object is constructed, before onCreate, so the debug flag is set
     * before any SDK work.
     */
    init {
        LunaSdk.setDebugMode(BuildConfig.BUILD_TYPE == "debug")
    }

    /**
     * All errors RxJava reports globally go to logRxError from here on.
     */
    protected fun setRxErrorHandler() {
        RxJavaPlugins.setErrorHandler { TveApplication.logRxError(it) }
    }

    /**
     * Non-release builds read the test key from manifest meta-data and release builds read the
     * live key. An absent or empty value counts as missing.
     */
    private fun isBranchKeyMissing(): Boolean {
        val branchKey: CharSequence? = if (BuildConfig.BUILD_TYPE != "release") {
            getApplicationMetaData("io.branch.sdk.BranchKey.test")
        } else {
            getApplicationMetaData("io.branch.sdk.BranchKey")
        }
        return branchKey.isNullOrEmpty()
    }

    private fun initPageUtils() {
        pageUtils.initializeIfReady()
    }

    /**
     * Captures the current default handler and passes it to CrashReportingHandler as oldHandler.
     * Calling this again would wrap the handler installed by the first call.
     */
    protected fun installCrashHandler() {
        val currentHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(
            CrashReportingHandler(
                context = this,
                oldHandler = currentHandler
            )
        )
    }

    override fun onCreate() {
        super.onCreate()
        AppCenter.start(this, "APP_CENTER_APP_SECRET", Analytics::class.java, Crashes::class.java)
        // Must come before initPageUtils and every inject below, since those all resolve from this
        // Koin context.
        startKoin {
            modules(
                listOf(
                    appKoinModule(),
                    diModules(),
                    dataModule(),
                    domainModule(),
                    presentationModule(),
                    screensModule(),
                    branchPluginModules(),
                    playerModule
                )
            )
            androidContext(this@TveApplication)
        }
        // The first read of pageUtils happens here, which resolves it from the Koin context just
        // started.
        initPageUtils()
        setRxErrorHandler()
        registerActivityLifecycleCallbacks(PlayerModalLifecycleCallbacks(this))

        // Runs after AppCenter.start, so whatever default handler is set by this point is kept as
        // oldHandler.
        installCrashHandler()

        // The treeCount check keeps a second DebugTree from being planted when one is already
        // present.
        if (BuildConfig.BUILD_TYPE != "release" && Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }

        registerActivityLifecycleCallbacks(ActivityReportingCallbacks())

        // These local delegates resolve on their first use on the next line. Each object is then
        // tied to the process lifecycle.
        val eventTracker by inject<DiscoveryEventTracker>()
        ProcessLifecycleOwner.get().lifecycle.addObserver(eventTracker)

        val advertisingIdUtils by inject<AdvertisingIdUtils>()
        ProcessLifecycleOwner.get().lifecycle.addObserver(advertisingIdUtils)

        // Blueshift is only initialized for the googlePlay marketplace build.
        if (BuildConfig.MARKETPLACE == "googlePlay") {
            val blueshiftManager by inject<BlueshiftManager>()
            blueshiftManager.initialize(this)
        }

        newRelicUserIdUpdater.registerLifecycleObserver()

        // Short-circuits, so the Branch key is only looked up when the preference enables Branch.
        // The plugin is resolved and initialized only if both checks pass.
        if (repository.isBranchioEnabled() && !isBranchKeyMissing()) {
            val branchPlugin by inject<InfrastructureInitializer>()
            branchPlugin.initialize(this)
        }
    }

    companion object {
        /**
         * Reached only through the lambda passed to RxJavaPlugins.setErrorHandler.
         */
        private fun logRxError(throwable: Throwable) {
            // Once a handler is set, RxJava no longer sends undeliverable errors to the thread's
            // uncaught-exception handler. UndeliverableException errors and all others, which RxJava
            // passes unwrapped, are logged.
            if (throwable is UndeliverableException) {
                Timber.e(throwable)
            } else {
                Timber.e(throwable)
            }
        }
    }
}
