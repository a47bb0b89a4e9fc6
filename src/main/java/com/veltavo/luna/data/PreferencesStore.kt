/*
 * Stores nullable strings in SharedPreferences through PreferenceValueMapper, which writes null as
 * an empty string and reads an empty string back as null.
 */
package com.veltavo.luna.data

import android.content.SharedPreferences

/**
 * String values kept in [preferences].
 */
class PreferencesStore(
    private val preferences: SharedPreferences,
    private val valueMapper: PreferenceValueMapper
) {
    fun getString(key: String): String? = valueMapper.fromStored(preferences.getString(key, null))

    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, valueMapper.toStored(value)).apply()
    }
}
