package com.veltavo.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.koinApplication

/**
 * The player's own Koin instance, apart from the app's: its player views and controls resolve
 * their player, ad delegate and controllers from it.
 */
object AdTechPluginBootstrap {
    private var koin: Koin? = null

    /**
     * The player's Koin, started with the application context on the first call.
     */
    @Synchronized
    fun getOrCreateScope(context: Context): Koin = koin ?: koinApplication {
        androidContext(context.applicationContext)
        modules(playerSessionModule)
    }.koin.also { koin = it }

    /**
     * The player's Koin; it must have been started by getOrCreateScope.
     */
    fun requireKoin(): Koin = checkNotNull(koin) { "The player's Koin is not started: call getOrCreateScope first" }
}
