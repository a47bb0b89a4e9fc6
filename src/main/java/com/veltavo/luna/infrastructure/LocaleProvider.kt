package com.veltavo.luna.infrastructure

import android.content.Context
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import com.veltavo.luna.data.providers.LocaleSource
import java.util.Locale

class LocaleProvider(private val context: Context) : LocaleSource {
    /**
     * The [Locale] of App Context.
     *
     * @return The Locale instance of the app context
     */
    override val currentLocale: Locale
        get() {
            // Reads the app context's configuration, which can differ from the system one if the
            // app sets its own locale.
            val configurationCompat = ConfigurationCompat.getLocales(context.resources.configuration)

            // An empty locale list falls back to Locale.getDefault(); otherwise the first entry,
            // the preferred one, is used.
            return if (configurationCompat.isEmpty()) {
                Locale.getDefault()
            } else {
                configurationCompat[0]
            }
        }

    /**
     * The [Locale] of the system.
     *
     * @return The [Locale] of the system
     */
    @Suppress("Deprecation")
    override val systemLocale: Locale
        get() {
            // Resources.getSystem() holds the system configuration, so app-level locale changes do
            // not affect this.
            val configurationCompat = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
            return if (configurationCompat.isEmpty()) {
                Locale.getDefault()
            } else {
                configurationCompat[0]
            }
        }
}
