package com.veltavo.di

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/**
 * Names the player session's Koin scope (see playerSessionModule).
 */
object EventsModule {
    val playbackEventsModule: Qualifier = named("playbackEventsModule")
}
