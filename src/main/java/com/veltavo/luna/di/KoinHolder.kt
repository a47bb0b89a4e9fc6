package com.veltavo.luna.di

import org.koin.core.Koin

/**
 * The SDK's own Koin, kept apart from the app's; set by [KoinModules.start].
 */
object KoinHolder {
    lateinit var koin: Koin

    fun isStarted(): Boolean = this::koin.isInitialized
}
