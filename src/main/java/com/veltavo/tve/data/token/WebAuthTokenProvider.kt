package com.veltavo.tve.data.token

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.veltavo.android.events.SessionState
import com.veltavo.luna.features.LoginFeature
import com.veltavo.tve.data.model.AnalyticsSessionState
import com.veltavo.tve.data.model.ClientData
import com.veltavo.tve.data.model.DeviceInfo
import com.veltavo.tve.data.model.OsInfo
import com.veltavo.tve.data.model.Product
import com.veltavo.tve.data.model.ProductAttributes
import com.veltavo.tve.data.model.ProductName
import com.veltavo.tve.data.model.WebAuthTokenPayload
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.data.model.events.SessionStateProvider
import com.veltavo.tve.ui.components.utils.AdvertisingIdUtils
import com.veltavo.tve.utils.DeviceUtils
import kotlinx.serialization.json.Json
import java.util.Locale

/**
 * Builds the web auth token payload and sends it, serialized as JSON, through the auth feature.
 *
 * @param context Application context used to resolve package details.
 * @param authFeature Feature that can accept the web auth token.
 * @param sessionStateProvider Session state tracker.
 * @param advertisingIdUtils Advertising ID utility.
 * @param connectivityTypeProvider Connection type resolver.
 * @param deviceTypeProvider Device type resolver.
 * @param deviceManufacturer Returns the device manufacturer.
 * @param deviceModel Returns the device model.
 * @param deviceBrand Returns the device brand.
 * @param appVersionName Returns the app version name.
 * @param appBuildNumber Returns the app build number.
 * @param osVersion Returns the OS version.
 * @param productNetwork Returns the configured network.
 * @param clientId Returns the configured client ID.
 */
class WebAuthTokenProvider(
    private val context: Context,
    private val authFeature: LoginFeature,
    private val sessionStateProvider: SessionStateProvider,
    private val advertisingIdUtils: AdvertisingIdUtils,
    private val connectivityTypeProvider: ConnectionTypeResolver,
    private val deviceTypeProvider: DeviceTypeResolver,
    private val deviceManufacturer: () -> String = { Build.MANUFACTURER },
    private val deviceModel: () -> String = { DeviceUtils.getDeviceModel() },
    private val deviceBrand: () -> String = { Build.BRAND },
    private val appVersionName: () -> String = { "3.9.1" },
    private val appBuildNumber: () -> String = { "1658216013" },
    private val osVersion: () -> String = {Build.VERSION.RELEASE},
    private val productNetwork: () -> String = {"hgtv"},
    private val clientId: () -> String = {"YOUR_CLIENT_ID"},
) {
    // Default Json configuration, so payload properties left at their declared default values are
    // omitted from the output.
    private val json = Json

    /** Returns the advertising ID, or an empty string when it is not known. */
    private fun getAdvertisingId(): String {
        // A missing advertising ID becomes an empty string, so the payload field is never null.
        return advertisingIdUtils.getAdvertisingId()
            ?: ""
    }

    /** Builds the auth token payload. */
    fun getPayload(): WebAuthTokenPayload {

        // Every call reads each provider afresh, so the payload reflects device and session state
        // at call time. osVersion feeds both DeviceInfo and OsInfo.
        return WebAuthTokenPayload(
            toAnalyticsSessionState(sessionStateProvider.currentSessionState),
            ClientData(
                locale = getDeviceLanguage(),
                deviceInfo = DeviceInfo(
                    brand = deviceBrand(),
                    manufacturer = deviceManufacturer(),
                    model = deviceModel(),
                    version = osVersion(),
                ),
                osInfo = OsInfo(
                    name = "Android",
                    version = osVersion(),
                ),
                deviceType = deviceTypeProvider.resolveDeviceType(),
                clientId = clientId.invoke(),
                deviceId = getAndroidId(),
                advertisingId = getAdvertisingId(),
                limitAdTracking = isLimitedAdTracking(),
                connectionType = connectivityTypeProvider.resolveConnectionType(),
                productAttributes = ProductAttributes(
                    product = Product.DiscoveryAtve,
                    name = getProductName(),
                    appNamespace = context.packageName,
                    version = appVersionName(),
                    buildNumber = appBuildNumber(),
                ),
            ))
    }

    /** Maps the current session state to its analytics form. */
    private fun toAnalyticsSessionState(state: SessionState): AnalyticsSessionState {
        return AnalyticsSessionState(
            id = state.id,
            expirationTime = state.expirationTime,
            createdTime = state.createdTime,
        )
    }

    // Reads the per-device ANDROID_ID from secure settings.
    private fun getAndroidId(): String {
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID,
        )
    }

    /** Treats an unknown limit-ad-tracking setting as not limited. */
    private fun isLimitedAdTracking(): Boolean {
        return advertisingIdUtils.getLimitAdTracking() ?: false
    }

    private fun getDeviceLanguage(): String {
        // BCP 47 form, for example "en-US".
        return Locale.getDefault().toLanguageTag()
    }

    // Lowercases with the default locale, so the result can depend on the device language. In a
    // Turkish locale, "I" lowercases to a dotless i.
    fun String.toLowerCase(): String {
        return lowercase(Locale.getDefault())
    }

    private fun getProductName(): ProductName {
        // Matches the network name to productNetwork() without regard to case, for example "HGTV"
        // against "hgtv". Throws IllegalStateException when no ProductName entry matches, so a new
        // network needs an entry there first.
        return ProductName.values().find { it.network.toLowerCase() == productNetwork().toLowerCase() }
            ?: throw IllegalStateException("Add network ${productNetwork()} to ProductName")
    }

    fun providePayload(): WebAuthTokenPayload {
        return getPayload()
    }

    /** Serializes the auth token payload to JSON. */
    internal fun serializePayload(): String {
        // Builds a new payload on every call rather than reusing an earlier one.
        return json.encodeToString(WebAuthTokenPayload.serializer(), providePayload())
    }

    /** Whether the analytics session has been initialised. */
    fun isSessionInitialised(): Boolean =
        (sessionStateProvider as? DiscoveryEventTracker)?.isSessionInitialised() ?: false

    /**
     * Sends the serialized auth token payload through the auth feature.
     */
    fun sendAuthToken() {
        // Builds, serializes and hands over the payload in one step. Any exception from
        // getProductName() propagates out of here.
        authFeature.setWebAuthToken(serializePayload())
    }

    companion object
}
