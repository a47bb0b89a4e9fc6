package com.veltavo.luna.features

import com.veltavo.luna.data.providers.LocaleSource

/**
 * The language the app shows, as an ISO 639 code such as "en".
 */
class LocaleFeature(private val localeSource: LocaleSource) {
    val languageCode: String get() = localeSource.currentLocale.language
}
