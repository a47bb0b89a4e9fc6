/*
 * Retrieves a one-time authorization cookie left by a legacy app during migration.
 * fetchLegacyCookie reads it only when authorize is true and the splash preferences still flag an
 * auth migration. The cookie URL comes from the last logged-in affiliate JSON, and the cookie is
 * read from the WebView CookieManager. The flag and the cookie are then cleared, so later calls
 * return empty.
 */
package com.veltavo.tve.presentation.providers

import android.webkit.CookieManager
import com.veltavo.common.isNotEmpty
import com.veltavo.tve.data.repositories.AffiliatePreferences
import com.veltavo.tve.data.repositories.SplashScreenPreferences
import com.veltavo.tve.legacymigration.providers.LegacyMigrationProvider
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

class LegacyAuthorizationProvider(
    private val legacyAppPreference: AffiliatePreferences,
    private val splashScreenSharedPreferences: SplashScreenPreferences
) : LegacyMigrationProvider {

    override fun fetchLegacyCookie(authorize: Boolean): String {
        var networkAuthorizeCookie = ""
        // A false authorize clears the migration flag, so no later call reads the cookie.
        if (!authorize) {
            splashScreenSharedPreferences.isAuthMigration = false
        } else if (splashScreenSharedPreferences.isAuthMigration) {
            networkAuthorizeCookie = fetchAndClearCookie()
        }
        return networkAuthorizeCookie
    }

    private fun fetchAndClearCookie(): String {
        val url = getLegacyAuthorizeUrl()
        var cookie: String? = ""
        if (url.isEmpty()) {
            return cookie!!
        }
        cookie = CookieManager.getInstance().getCookie(url)
        // The flag is cleared only once a URL was found; an empty URL returns early and leaves it
        // set, so later calls try again.
        splashScreenSharedPreferences.isAuthMigration = false
        Timber.d("legacy authorization url $url")
        CookieManager.getInstance().setCookie(url, null)
        return cookie ?: ""
    }

    private fun getLegacyAuthorizeUrl(): String {
        try {
            val lastAffiliateDetailsJson: String =
                legacyAppPreference.getLastLoggedInAffiliate() ?: EMPTY_STRING
            // A stored literal "null" is treated the same as no affiliate.
            if (lastAffiliateDetailsJson.isNotEmpty() && lastAffiliateDetailsJson != "null") {
                val jsonLinks: JSONArray =
                    JSONObject(lastAffiliateDetailsJson).getJSONArray("links")

                for (i in 0 until jsonLinks.length()) {
                    val item: JSONObject = jsonLinks.getJSONObject(i)

                    // Returns the href of the first link whose rel is authorize_networks; a
                    // missing links array, missing rel or malformed JSON is caught and yields an
                    // empty string.
                    if (item["rel"] == "authorize_networks") {
                        return item.getString("href")
                    }
                }
            }
        } catch (jsonException: Exception) {
            // no op
        }
        return EMPTY_STRING
    }

    companion object {
        const val EMPTY_STRING = ""
    }
}
