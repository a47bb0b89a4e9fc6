package com.veltavo.luna.di

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/**
 * The names of the SDK's configuration values in its Koin.
 */
object KoinQualifiers {
    /** Whether activities lock their orientation (a Boolean). */
    fun lockOrientationQualifier(): Qualifier = named("luna.lockOrientation")

    /** The orientation activities are locked to (an ActivityInfo constant). */
    fun targetOrientationQualifier(): Qualifier = named("luna.targetOrientation")
}

/** Whether modal pages are shown in portrait only (a Boolean). */
fun portraitOnlyQualifier(): Qualifier = named("luna.portraitOnly")
