package com.veltavo.tve.data.reporting

/**
 * Abstracts the underlying reporting framework so we can plug multiple services into our reporting flow.
 */
interface ErrorReporter {

    /**
     * Reports a [throwable] to the underlying reporting service.
     *
     * @param throwable Throwable to report
     * @param properties Optional properties to report
     */
    fun recordException(throwable: Throwable, properties: Map<String, Any>?)

    /**
     * Reports a message with the given [message] to the underlying reporting service.
     *
     * @param message Message to report
     * @param properties Optional properties to report
     */
    fun recordMessage(message: String, properties: Map<String, Any>?)

    /**
     * Starts the underlying reporting service.
     */
    fun start()
}
