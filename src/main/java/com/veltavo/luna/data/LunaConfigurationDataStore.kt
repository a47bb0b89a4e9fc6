/*
 * Persists the SDK's connection settings as strings in SharedPreferences, one key per setting, and
 * reads them back with an empty string for any key never written. Each setter writes its key
 * through apply, so later getters on the same preferences see the value at once while the disk
 * write happens later. isConfigured checks only the base URL and the realm, so both must be stored
 * before the saved settings count as a connection. The template debug flag is the one boolean kept
 * here, and it defaults to false.
 */
package com.veltavo.luna.data

import android.content.SharedPreferences

/**
 * How the SDK was last connected to the content API: base URL, realm, product and the client's
 * names. A base URL override, when set, wins over the realm's own URL.
 */
class LunaConfigurationDataStore(private val preferences: SharedPreferences) {

    /**
     * Turns a missing key into an empty string so no getter returns null; callers cannot tell an
     * unset value from one stored as empty.
     */
    private fun get(key: String): String = preferences.getString(key, null).orEmpty()

    private fun set(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    /**
     * Unlike the other getters, this returns null for an unset override so callers can tell
     * whether one exists; no method in this class writes it.
     */
    fun getBaseUrlOverride(): String? = preferences.getString(KEY_BASE_URL_OVERRIDE, null)

    fun getUrl(): String = get(KEY_BASE_URL)
    fun setBaseUrl(baseUrl: String) = set(KEY_BASE_URL, baseUrl)

    fun getRealm(): String = get(KEY_REALM)
    /**
     * Writes the same key that getRealm reads, so both realm names refer to one stored value.
     */
    fun setSonicRealm(realm: String) = set(KEY_REALM, realm)

    /**
     * No setter in this class writes the realm title, the subtitle or the site, so these return
     * empty unless their keys are written by another path.
     */
    fun getRealmTitle(): String = get(KEY_REALM_TITLE)
    fun getRealmSubtitle(): String = get(KEY_REALM_SUBTITLE)

    fun getBrand(): String = get(KEY_BRAND_ID)
    fun setBrandId(brandId: String) = set(KEY_BRAND_ID, brandId)

    fun getConfig(): String = get(KEY_CONFIG_NAME)
    fun setConfigName(configName: String) = set(KEY_CONFIG_NAME, configName)

    fun getProduct(): String = get(KEY_PRODUCT)
    fun setProduct(product: String) = set(KEY_PRODUCT, product)

    fun getClientId(): String = get(KEY_CLIENT_ID)
    fun setClientId(clientId: String) = set(KEY_CLIENT_ID, clientId)

    fun getAppName(): String = get(KEY_APP_NAME)
    fun setAppName(appName: String) = set(KEY_APP_NAME, appName)

    fun getAppVersionName(): String = get(KEY_APP_VERSION)
    fun setAppVersionName(appVersionName: String) = set(KEY_APP_VERSION, appVersionName)

    fun getHomeTerritory(): String = get(KEY_HOME_TERRITORY)
    fun setHomeTerritoryHint(homeTerritoryHint: String) = set(KEY_HOME_TERRITORY, homeTerritoryHint)

    fun getSite(): String = get(KEY_SITE)

    /** The header the device token is requested with; the content API's default. */
    fun getTokenHeaderKey(): String = preferences.getString(KEY_TOKEN_HEADER, DEFAULT_TOKEN_HEADER).orEmpty()

    fun isTemplateDebugEnabled(): Boolean = preferences.getBoolean(KEY_TEMPLATE_DEBUG, false)
    fun setTemplateDebugEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_TEMPLATE_DEBUG, enabled).apply()
    }

    /** True once the SDK has been connected with a base URL and a realm. */
    fun isConfigured(): Boolean = getUrl().isNotEmpty() && getRealm().isNotEmpty()

    /**
     * Every key carries the luna.config prefix, so these entries do not share names with the
     * luna.user or luna.language keys used by the other stores.
     */
    private companion object {
        const val KEY_BASE_URL_OVERRIDE = "luna.config.baseUrlOverride"
        const val KEY_BASE_URL = "luna.config.baseUrl"
        const val KEY_REALM = "luna.config.realm"
        const val KEY_REALM_TITLE = "luna.config.realmTitle"
        const val KEY_REALM_SUBTITLE = "luna.config.realmSubtitle"
        const val KEY_BRAND_ID = "luna.config.brandId"
        const val KEY_CONFIG_NAME = "luna.config.configName"
        const val KEY_PRODUCT = "luna.config.product"
        const val KEY_CLIENT_ID = "luna.config.clientId"
        const val KEY_APP_NAME = "luna.config.appName"
        const val KEY_APP_VERSION = "luna.config.appVersion"
        const val KEY_HOME_TERRITORY = "luna.config.homeTerritory"
        const val KEY_SITE = "luna.config.site"
        const val KEY_TOKEN_HEADER = "luna.config.tokenHeader"
        const val KEY_TEMPLATE_DEBUG = "luna.config.templateDebug"
        // Returned by getTokenHeaderKey whenever no header key has been stored.
        const val DEFAULT_TOKEN_HEADER = "x-device-info"
    }
}
