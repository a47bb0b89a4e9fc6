package com.veltavo.luna

/**
 * The preset environments the debug screen offers.
 */
object ArrayRes {
    val preprodEnvRealms: Int get() = R.array.luna_preprod_realms
    val preprodEnvProxy: Int get() = R.array.luna_preprod_proxies
    val preprodEnvSite: Int get() = R.array.luna_preprod_sites
    val preprodEnvUrl: Int get() = R.array.luna_preprod_urls
}
