/*
 * Opens the SDK's private preferences file under one fixed name, asking the context again on every
 * provide call.
 */
package com.veltavo.luna.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's shared preferences file.
 */
class SharedPreferencesProvider(private val context: Context) {
    fun provide(): SharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    private companion object {
        const val NAME = "luna_sdk"
    }
}
