/*
 * Exposes one SharedPreferences instance to the classes that implement it and to their callers.
 */
package com.veltavo.adtech.core.adapters.device

import android.content.SharedPreferences

interface PreferencesProvider {
    val preferences: SharedPreferences
}
