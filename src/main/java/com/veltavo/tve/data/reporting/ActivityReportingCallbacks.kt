package com.veltavo.tve.data.reporting

import android.app.Activity
import android.app.Application
import android.os.Bundle
import org.koin.core.KoinComponent
import timber.log.Timber

/**
 * Provides callbacks for services and listeners that require activity lifecycle events in order to properly work.
 */
class ActivityReportingCallbacks : Application.ActivityLifecycleCallbacks, KoinComponent {
    /**
     * An error reporter lazy created using Koin.
     */
    private val errorReporterLazy: Lazy<ErrorReporter> = getKoin().inject()

    /**
     * Error reporting instance for the activity.
     */
    val errorReporter: ErrorReporter
        get() = errorReporterLazy.value

    /**
     * Adds the configured log tree to handle crash logging for the library classes.
     */
    init {
        // A log tree lazy created from Koin.
        val remoteLogTreeLazy: Lazy<Timber.Tree> = getKoin().inject()
        // The lazy is resolved at once, so the tree is built from Koin when this callbacks object
        // is constructed, before any activity exists.
        Timber.plant(remoteLogTreeLazy.unwrapLogTree())
    }

    /**
     * Starts the error reporter service immediately.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // This runs for every created activity, including recreations, so start must tolerate
        // repeated calls. NewRelicErrorReporter skips its agent start when already started.
        errorReporter.start()
    }

    /**
     * The remaining lifecycle events need no reporting work.
     */
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    private companion object {
        /**
         * Unwraps the remote log tree from Lazy using extension
         */
        fun Lazy<Timber.Tree>.unwrapLogTree(): Timber.Tree = this.value
    }
}
