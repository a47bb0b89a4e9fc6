package com.veltavo.luna.di

import org.koin.core.Koin
import org.koin.core.KoinComponent

/**
 * A class of the SDK that resolves its dependencies from the SDK's own Koin.
 */
interface KoinComponentHost : KoinComponent {
    override fun getKoin(): Koin = KoinHolder.koin
}
