/*
 * Supplies device facts to the data layer: user agent, device model, Android id and a fixed
 * description of playback support. The user agent comes from WebView and falls back to a
 * hand-built string when WebView cannot load. The getters are read again on every access; only the
 * fallback string is built once, lazily.
 */
package com.veltavo.luna.infrastructure

import timber.log.Timber
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.webkit.WebSettings
import com.veltavo.common.getDeviceType
import com.veltavo.common.getDeviceTypeName
import com.veltavo.luna.data.providers.DeviceInfoSource
import com.veltavo.sonicclient.model.SDeviceInfo

class DeviceInfoProvider(
    private val context: Context,
    private val release: String = Build.VERSION.RELEASE,
    private val versionName: String = "1.17.0"
) : DeviceInfoSource {
    override val userAgent: String
        get() = try {
            // Any Exception is caught here, such as the one thrown when no WebView is installed.
            // The fallback is then built on the first failure and reused after that.
            @Suppress("DEPRECATION")
            WebSettings.getDefaultUserAgent(context)
        } catch (exception: Exception) {
            Timber.e(exception, "Failed to load WebView provider: No WebView installed")
            fallbackUserAgent
        }

    override val deviceModel: String
        get() = context.getDeviceType()

    /** What this device plays, as a playback request describes it. */
    fun deviceInfo(): SDeviceInfo = SDeviceInfo(player = "ExoPlayer", os = "Android", osVersion = release, drmSupported = true)

    override val androidId: String
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * User agent built by hand, used when the WebView one cannot be loaded.
     */
    @Suppress("MaxLineLength")
    private val fallbackUserAgent: String by lazy {
        // The OS release goes into the string twice: a release of "13" gives "Mozilla/13 (Linux;
        // U; <device type name> 13; it; ...)".
        val deviceModel = deviceModel
        val osVersion = release
        val appVersionName = versionName
        "Mozilla/$osVersion (Linux; U; ${context.getDeviceTypeName()} $osVersion; it; $deviceModel Build/$appVersionName)"
    }
}
