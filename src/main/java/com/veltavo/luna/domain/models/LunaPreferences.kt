package com.veltavo.luna.domain.models

import android.content.SharedPreferences
import com.veltavo.luna.templateengine.PageLoadRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * The preferences of the SDK: the web sign-in URLs and token payload, which are kept in
 * [preferences], and the items of the navigation bar, which are kept while the app runs. The bar
 * shows the pages of the navigation collection first, then the app's own tabs.
 */
class LunaPreferences(private val preferences: SharedPreferences) {

    private val pageItems = MutableStateFlow<List<NavBarItem>>(emptyList())
    private val appItems = MutableStateFlow<List<NavBarItem>>(emptyList())

    /** The tabs of the navigation bar; an empty bar is not emitted. */
    val navBarItems: Flow<List<NavBarItem>> =
        combine(pageItems, appItems) { pages, app -> pages + app }
            .filter { it.isNotEmpty() }
            .distinctUntilChanged()

    /**
     * Keeps the items of the navigation collection as the page tabs of the bar.
     */
    fun saveNavigationItems(items: List<ContentItem>) {
        pageItems.value = items.map { item ->
            NavBarTitleItem(
                id = item.navigationPath,
                title = item.title,
                labelRes = item.title,
                pageLoadRequest = PageLoadRequest(path = item.navigationPath, title = item.title)
            )
        }
    }

    /** The app's own tabs, shown after the page tabs. */
    fun saveAppNavigationItems(items: List<NavBarItem>) {
        appItems.value = items
    }

    fun getNavigationCollectionId(): String = preferences.getString(KEY_NAVIGATION_COLLECTION, null).orEmpty()

    fun setNavigationCollectionId(collectionId: String) {
        preferences.edit().putString(KEY_NAVIGATION_COLLECTION, collectionId).apply()
    }

    fun getWebAuthUrl(): String = preferences.getString(KEY_WEB_AUTH_URL, null).orEmpty()

    fun getNativeAuthUrl(): String = preferences.getString(KEY_NATIVE_AUTH_URL, null).orEmpty()

    fun setAuthUrls(webAuthUrl: String, nativeAuthUrl: String) {
        preferences.edit().putString(KEY_WEB_AUTH_URL, webAuthUrl).putString(KEY_NATIVE_AUTH_URL, nativeAuthUrl).apply()
    }

    fun getWebAuthLoginUrl(): String = preferences.getString(KEY_WEB_AUTH_LOGIN_URL, null).orEmpty()

    fun setWebAuthLoginUrl(webAuthLoginUrl: String) {
        preferences.edit().putString(KEY_WEB_AUTH_LOGIN_URL, webAuthLoginUrl).apply()
    }

    fun getWebAuthTokenPayload(): String = preferences.getString(KEY_WEB_AUTH_TOKEN_PAYLOAD, null).orEmpty()

    fun setWebAuthTokenPayload(webAuthTokenPayload: String) {
        preferences.edit().putString(KEY_WEB_AUTH_TOKEN_PAYLOAD, webAuthTokenPayload).apply()
    }

    fun getRefreshToken(): String = preferences.getString(KEY_REFRESH_TOKEN, null).orEmpty()

    fun setRefreshToken(refreshToken: String) {
        preferences.edit().putString(KEY_REFRESH_TOKEN, refreshToken).apply()
    }

    private companion object {
        const val KEY_NAVIGATION_COLLECTION = "luna.navigationCollectionId"
        const val KEY_WEB_AUTH_URL = "luna.webAuthUrl"
        const val KEY_NATIVE_AUTH_URL = "luna.nativeAuthUrl"
        const val KEY_WEB_AUTH_LOGIN_URL = "luna.webAuthLoginUrl"
        const val KEY_WEB_AUTH_TOKEN_PAYLOAD = "luna.webAuthTokenPayload"
        const val KEY_REFRESH_TOKEN = "luna.refreshToken"
    }
}
