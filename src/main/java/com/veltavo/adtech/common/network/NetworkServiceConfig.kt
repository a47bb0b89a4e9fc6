package com.veltavo.adtech.common.network

interface NetworkServiceConfig {
    /**
     * Sent as the User-Agent of every adtech request.
     */
    val userAgent: String
}
