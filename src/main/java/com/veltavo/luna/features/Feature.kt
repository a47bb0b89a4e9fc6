/*
 * Stores a feature's config of type T once, through initialize or configure, and sets a flag; a
 * second call is refused.
 */
package com.veltavo.luna.features

import timber.log.Timber

open class Feature<T : Any> {
    @get:JvmName("initializedFlag")
    var isInitialized: Boolean = false
        private set

    fun isInitialized(): Boolean = isInitialized

    /** A feature is configured once it has been given its config. */
    fun isConfigured(): Boolean = isInitialized

    lateinit var config: T

    open fun initialize(config: T) {
        Timber.d("Luna Feature initialized ${this::class.java.canonicalName}")
        // A second call throws IllegalStateException and keeps the first config.
        check(!isInitialized) { "Feature already initialized" }
        this.config = config
        isInitialized = true
    }

    open fun configure(config: T) = initialize(config)
}
