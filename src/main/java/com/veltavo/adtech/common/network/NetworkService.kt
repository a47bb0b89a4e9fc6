package com.veltavo.adtech.common.network

/**
 * The HTTP client that adtech's repositories share. Every request names its full URL (beacons,
 * ad metadata, scripts), so the base URL below only satisfies Retrofit and is never called.
 */
class NetworkService(config: NetworkServiceConfig) {
    val apiClient: ApiClient = ApiClient("http://localhost/", config.userAgent)
}
