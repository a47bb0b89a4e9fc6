package com.veltavo.luna.di

/**
 * Gives code outside the SDK's classes access to the SDK's Koin.
 */
object AdTechPluginBootstrap {
    val instance: KoinComponentHost = object : KoinComponentHost {}
}
