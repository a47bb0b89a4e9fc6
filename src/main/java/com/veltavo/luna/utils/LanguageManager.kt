package com.veltavo.luna.utils

import android.content.Context
import android.content.res.Configuration
import com.veltavo.luna.data.language.LanguageRepository
import java.util.Locale

/**
 * Applies the language the user chose to a context; without a chosen language the context keeps
 * the device's.
 */
class LanguageManager(private val languageRepository: LanguageRepository) {
    fun applyLanguage(context: Context): Context {
        val language = languageRepository.getLanguage()
        if (language.isEmpty()) return context
        val locale = Locale.forLanguageTag(language)
        val configuration = Configuration(context.resources.configuration).apply { setLocale(locale) }
        return context.createConfigurationContext(configuration)
    }
}
