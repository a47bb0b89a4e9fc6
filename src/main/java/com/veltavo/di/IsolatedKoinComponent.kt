package com.veltavo.di

import org.koin.core.Koin
import org.koin.core.KoinComponent

/**
 * A Koin component that resolves from its own Koin instance instead of the app's global one.
 */
interface IsolatedKoinComponent : KoinComponent {
    fun getKoinInstance(): Koin

    override fun getKoin(): Koin = getKoinInstance()
}
