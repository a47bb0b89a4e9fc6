package com.veltavo.luna.data.language

import com.veltavo.luna.data.PreferencesStore

/**
 * The language the user chose for the app, as a language tag such as "en" or "pt-BR"; an empty
 * language means the device's.
 */
class LanguageRepository(private val preferencesStore: PreferencesStore) {
    fun getLanguage(): String = preferencesStore.getString(KEY_LANGUAGE).orEmpty()

    fun setLanguage(language: String) {
        preferencesStore.putString(KEY_LANGUAGE, language)
    }

    private companion object {
        const val KEY_LANGUAGE = "luna.language"
    }
}
