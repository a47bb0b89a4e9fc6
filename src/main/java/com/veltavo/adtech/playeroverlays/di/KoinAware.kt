package com.veltavo.adtech.playeroverlays.di

import org.koin.core.Koin
import org.koin.core.KoinComponent

/**
 * Implementers supply the Koin instance that inject() and get() resolve from.
 */
interface KoinAware : KoinComponent {
    fun getKoinInstance(): Koin

    // Resolves dependencies from the supplied instance instead of the global one
    override fun getKoin(): Koin {
        return getKoinInstance()
    }
}
