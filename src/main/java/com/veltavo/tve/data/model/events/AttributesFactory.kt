package com.veltavo.tve.data.model.events

import android.content.Context
import android.os.Build
import com.veltavo.android.events.payloads.ClientAttributes
import com.veltavo.android.events.payloads.ProductAttributes
import com.veltavo.tve.AppConfig
import com.veltavo.tve.presentation.utils.UiUtils
import java.util.Locale

internal class AttributesFactory {

    companion object {
        private const val PRODUCT_TYPE = "discovery-atve"

        /**
         * This function creates the {@link ClientAttributes} object describing the device,
         * its operating system and the client type.
         *
         * @param context used to determine if device is phone or tablet.
         * @param buildInfo supplies the device brand, manufacturer, model and version.
         * @return the instantiated/populated ClientAttributes object.
         */
        fun createClientAttributes(
            context: Context,
            buildInfo: EventsBuildInfo
        ): ClientAttributes {

            val clientDevice = ClientAttributes.ClientDevice(
                brand = buildInfo.brand,
                manufacturer = buildInfo.manufacturer,
                model = buildInfo.model,
                version = buildInfo.versionRelease
            )

            val operatingSystem = ClientAttributes.OperatingSystem().apply {
                // Only the amazonOS flag selects the OS name; the OS version comes from the
                // running device's Build rather than from buildInfo.
                name = if (AppConfig.amazonOS) "fire OS" else "android"
                version = Build.VERSION.RELEASE
            }
            // Only mobile builds check the screen size, splitting tablet from phone; every
            // non-mobile build reports SETTOP.
            val clientType = when (AppConfig.isMobile) {
                true -> when (UiUtils.isTablet(context)) {
                    true -> ClientAttributes.ClientType.TABLET
                    false -> ClientAttributes.ClientType.MOBILE
                }

                false -> ClientAttributes.ClientType.SETTOP
            }

            return ClientAttributes(
                device = clientDevice,
                os = operatingSystem,
                type = clientType,
                deviceId = "0000-0000-0000-0000",
                realDeviceId = true,
                connectionType = ClientAttributes.ConnectionType.UNKNOWN
            )
        }

        /**
         * This function creates the {@link ProductAttributes} object describing the product,
         * its service name, version and package.
         *
         * @param context to get the app's package name.
         * @return the instantiated/populated ProductAttributes object.
         */
        fun createProductAttributes(context: Context): ProductAttributes {

            // Uppercasing with Locale.US keeps the service name the same on every device locale; a
            // Turkish locale would map "i" to a dotted capital. The build number is set after
            // construction.
            return ProductAttributes(
                /* product = */
                PRODUCT_TYPE,
                /* serviceName = */
                "hgtv".uppercase(Locale.US),
                /* version = */
                "3.9.1",
                /* packageName = */
                context.packageName,
            )
                .setBuildNumber("1658216013")
        }

    }

}
