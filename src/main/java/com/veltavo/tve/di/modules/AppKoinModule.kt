/*
 * Registers the app's event-tracking, networking and UI-helper dependencies in one Koin module,
 * which appKoinModule returns as the same shared instance on every call. Each get() is resolved by
 * type from the graph when Koin builds the definition.
 */
package com.veltavo.tve.di.modules

import android.content.Context
import android.net.ConnectivityManager
import com.veltavo.common.isFireOs
import com.veltavo.tve.data.model.events.AttributesFactory
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.data.model.events.EventsBuildInfo
import com.veltavo.tve.data.model.events.HttpService
import com.veltavo.tve.data.model.events.KnownNetworks
import com.veltavo.tve.data.model.events.NetworkTracker
import com.veltavo.tve.ui.components.utils.AdvertisingIdUtils
import com.veltavo.tve.ui.components.utils.AuthEventReporter
import com.veltavo.tve.ui.components.utils.BrowseEventReporter
import com.veltavo.tve.ui.components.utils.ApptentiveManager
import com.veltavo.tve.ui.components.utils.ErrorReporter
import com.veltavo.tve.ui.components.utils.OrientationTracker
import com.veltavo.tve.ui.components.utils.SearchAnalytics
import com.veltavo.tve.ui.components.utils.helper.BrowseAnalyticsTracker
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Koin module providing event tracking, networking and UI helper dependencies.
 */
fun appKoinModule() = appModule

val appModule = module {
    // The client and product attributes are built once, when the tracker singleton is first
    // created, and EventsBuildInfo is constructed here rather than taken from the graph.
    single { DiscoveryEventTracker(get(), get(), AttributesFactory.createClientAttributes(get(), EventsBuildInfo()), AttributesFactory.createProductAttributes(get()), get(), get(), get()) }
    single { NetworkTracker(get(), get()) }
    single { KnownNetworks(get()) }
    // Needs a Context in the graph; the cast fails if the service is not a ConnectivityManager.
    single { (get<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager) }
    // The Fire OS check runs once, and every injection reuses that result.
    single { AdvertisingIdUtils(get(), androidContext().isFireOs()) }
    single { HttpService(get(), get(), get()) }
    single { OkHttpClient() }
    // Factory definitions return a new instance on each injection, so callers share no state.
    factory { OrientationTracker(get()) }
    factory { SearchAnalytics(get()) }
    factory { ErrorReporter() }
    factory { AuthEventReporter() }
    factory { BrowseEventReporter() }
    single { BrowseAnalyticsTracker(get()) }
    single { ApptentiveManager(get(), get()) }
}
