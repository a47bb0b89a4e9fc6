package com.veltavo.adtech.kantar.config

/**
 * The Kantar account a market's streams are measured under.
 */
interface KantarConfig {
    val appId: String
    val partnerId: String
    val sessionId: String
    val contentType: String
    val identity: KantarIdentity

    /**
     * Who and what is measured: the device and user, and the channel, media type and site the
     * stream is counted for.
     */
    data class KantarIdentity(
        val deviceId: String,
        val userId: String,
        val channel: String,
        val mediaType: String,
        val siteId: String,
        val countryCode: String
    )
}
