package com.veltavo.luna.data.providers

import java.util.Locale

/**
 * The locales of the app and of the system.
 */
interface LocaleSource {
    val currentLocale: Locale
    val systemLocale: Locale
}
