package com.veltavo.luna.features

import timber.log.Timber

open class Feature<T : Any> {
    var isInitialized: Boolean = false
        private set

    lateinit var config: T

    /**
     * The log line runs before the check, so a repeated call logs and then throws.
     */
    open fun initialize(config: T) {
        Timber.a("Luna Feature initialized ${this::class.java.canonicalName}")
        check(!isInitialized) { "Feature already initialized" }
        this.config = config
        isInitialized = true
    }
}
