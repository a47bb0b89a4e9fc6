/*
 * Builds an advertising URL by appending a URL-encoded user agent and, when one is available, an
 * advertising ID. buildUrl fetches the ID from AdvertisingIdUtils with a timeout. On Android 5.1
 * and below it first rewrites the redirectToMobileApp query value to carry platform, version,
 * scheme and package parameters, then appends the agent. Device fields are read once when the
 * builder is constructed.
 */
package com.veltavo.tve.presentation.providers

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.veltavo.common.DeviceType
import com.veltavo.tve.data.model.events.AmazonAdClientInfo
import com.veltavo.tve.extensions.sanitizeForLabel
import com.veltavo.tve.ui.components.utils.AdvertisingIdUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext

class AdvertisingUrlBuilder(
    private val context: Context,
    private val advertisingIdUtils: AdvertisingIdUtils
) {
    private val brand = "sampletv"
    private val appVersion = "3.9.1"
    private val platform = DeviceType.ANDROID.name
    private val apiKey = "YOUR_API_KEY"
    private val osVersion: String = Build.VERSION.RELEASE
    private val manufacturer: String = Build.MANUFACTURER
    private val deviceModel = readDeviceModel()

    suspend fun buildUrl(url: String, scope: CoroutineScope): String {
        // Empty input returns empty without waiting for the advertising ID.
        if (url.isEmpty()) return ""
        // Waits up to AD_INFO_TIMEOUT seconds; on timeout or error getAdvertisingId yields an
        // empty string, and the adId parameter is then dropped.
        val adId = withContext(scope.coroutineContext) { getAdvertisingId() }
        val fullUrl = when {
            // API 22 and lower take the redirect path; newer versions concatenate the encoded
            // agent straight onto url with no separator added.
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 -> {
                buildRedirectUrl(url)
            }

            else -> {
                "${url}${urlEncode(getDefaultUserAgent())}"
            }
        }
        // Example: a blank ID leaves fullUrl unchanged, while ID "abc" appends "&adId=abc" without
        // encoding.
        return fullUrl + adId.takeIf { it.isNotBlank() }?.let { "&adId=$it" }.orEmpty()
    }

    private fun buildRedirectUrl(url: String): String {
        // getQueryParameter returns the decoded value; when the parameter is absent, toString on
        // null gives the text "null".
        val deepLink = Uri.parse(url).getQueryParameter(DEEP_LINK_PARAM).toString()
        val queryWithDeeplink = deepLink + buildQuery()
        // The raw encoded value is what literally appears in url, so it is the preferred replace
        // target, and the decoded value is the fallback. Only the first occurrence is replaced.
        return url.replaceFirst(rawDeepLink(url) ?: deepLink, urlEncode(queryWithDeeplink)) +
                urlEncode(getDefaultUserAgent())
    }

    /**
     * Splits the encoded query on '&' and returns the still-encoded value of the first
     * redirectToMobileApp pair. The value is empty when the pair has no '=', and the result is
     * null when the pair is absent or there is no query.
     */
    private fun rawDeepLink(url: String): String? =
        Uri.parse(url).encodedQuery?.split('&')
            ?.firstOrNull { it.substringBefore('=') == DEEP_LINK_PARAM }
            ?.substringAfter('=', "")

    private suspend fun getAdvertisingId(): String {
        // onErrorReturn {} turns a timeout or error into Unit, which matches neither type below,
        // so the result is an empty string.
        val adInfo = advertisingIdUtils.adInfoSubjectObservable
            .timeout(AD_INFO_TIMEOUT, TimeUnit.SECONDS)
            .onErrorReturn {}
            .awaitFirst()
        return when (adInfo) {
            is AmazonAdClientInfo -> adInfo.advertisingId
            is AdvertisingIdClient.Info -> adInfo.id
            else -> ""
        }
    }

    /**
     * Builder has no scheme or path, so this yields only the query, e.g.
     * "?platform=ANDROID&version=<osVersion>&scheme=hgtv-go-app&package=com.welrevel.watcher".
     */
    private fun buildQuery(): String {
        return Uri.Builder().apply {
            appendQueryParameter(PLATFORM_PARAM, AMAZON_PLATFORM)
            appendQueryParameter(VERSION_PARAM, osVersion)
            appendQueryParameter(DEEP_LINK_SCHEME_PARAM, DEEP_LINK_SCHEME)
            appendQueryParameter(DEEP_LINK_PACKAGE_PARAM, DEEP_LINK_PACKAGE).toString()
        }.toString()
    }

    private fun getDefaultUserAgent(): String {
        // Shape: brand/appVersion (manufacturer/model; platform/osVersion; androidId/apiKey).
        return "$brand/$appVersion ($manufacturer/$deviceModel; $platform/$osVersion; " +
                "${getAndroidId()}/$apiKey)"
    }

    private fun readDeviceModel(): String {
        return Build.MODEL?.sanitizeForLabel().orEmpty()
    }

    private fun getAndroidId(): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Uses form encoding: spaces become '+', and '/', ';' and '(' are percent-encoded.
     */
    private fun urlEncode(params: String): String = URLEncoder.encode(params, DEFAULT_ENCODING)

    companion object {
        private const val AMAZON_PLATFORM = "ANDROID"
        private const val PLATFORM_PARAM = "platform"
        private const val VERSION_PARAM = "version"
        private const val DEEP_LINK_SCHEME_PARAM = "scheme"
        private const val DEEP_LINK_SCHEME = "hgtv-go-app"
        private const val DEEP_LINK_PACKAGE_PARAM = "package"
        private const val DEEP_LINK_PACKAGE = "com.welrevel.watcher"
        private const val DEEP_LINK_PARAM = "redirectToMobileApp"
        private const val AD_INFO_TIMEOUT = 2L
        private const val DEFAULT_ENCODING = "utf-8"
    }
}
