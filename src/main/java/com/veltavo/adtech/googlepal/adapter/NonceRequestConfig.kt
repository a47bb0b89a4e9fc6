/*
 * Holds the values for one nonce request. NonceRequestMapper copies each of them into the request
 * builder.
 */
package com.veltavo.adtech.googlepal.adapter

/**
 * @suppress
 */
interface NonceRequestConfig {
    val customerId: String
    val sdkVersion: String
    val playerVersion: String
    val appStoreName: String
    val playerName: String
    val appVersion: String
    val appName: String
    val sessionId: String
    /**
     * Holds VendorType codes, such as OMID's 7.
     */
    val omidPartners: Set<Int>
    val screenWidth: Int
    val screenHeight: Int
    val isMuted: Boolean
    val isAutoPlay: Boolean
}
