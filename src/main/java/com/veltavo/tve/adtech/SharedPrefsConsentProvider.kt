/*
 * Reads the consent string from shared preferences, returning an empty string when unset.
 */
package com.veltavo.tve.adtech

import android.content.SharedPreferences

class SharedPrefsConsentProvider(private val preferences: SharedPreferences) : ConsentProvider {
    override fun readConsentString(): String = preferences.getString("IABTCF_TCString", "").orEmpty()
}
