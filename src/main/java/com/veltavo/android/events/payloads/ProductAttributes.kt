/*
 * Identifies the app that sends events. The four constructor fields are fixed, and buildNumber is
 * optional and set through a chained setter.
 */
package com.veltavo.android.events.payloads

/**
 * The app an event comes from.
 */
class ProductAttributes(
    private val product: String,
    private val serviceName: String,
    private val version: String,
    private val packageName: String
) {
    private var buildNumber: String? = null

    fun setBuildNumber(buildNumber: String): ProductAttributes {
        this.buildNumber = buildNumber
        return this
    }
}
