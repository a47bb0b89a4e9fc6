package com.veltavo.luna.infrastructure.extensions

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * Retrieve the primary [Locale] of the [Context].
 *
 * @return The primary [Locale] of the [Context], or null if no locale is configured
 */
internal val Context.primaryLocale: Locale?
    get() = ConfigurationCompat.getLocales(resources.configuration).run {
        // Unlike LocaleProvider, an empty locale list gives null here instead of the default
        // locale.
        if (size() > 0) this[0] else null
    }
