package com.veltavo.luna.args

/**
 * How the SDK is pointed at the content API: by brand, whose realm is looked up, or by product of
 * a brand.
 */
sealed class LunaArgs(
    val brand: String,
    val clientId: String,
    val appName: String,
    val appVersionName: String,
    val deviceId: String,
    val configName: String
) {
    class Brand(
        brand: String, clientId: String, appName: String, appVersionName: String, deviceId: String, configName: String
    ) : LunaArgs(brand, clientId, appName, appVersionName, deviceId, configName)

    class Product(
        val product: String,
        brand: String, clientId: String, appName: String, appVersionName: String, deviceId: String, configName: String
    ) : LunaArgs(brand, clientId, appName, appVersionName, deviceId, configName)
}
