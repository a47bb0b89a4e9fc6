/*
 * Builds a ConsentProvider backed by the app's default SharedPreferences, opened through Koin's
 * Android context.
 */
package com.veltavo.tve.di.modules

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.veltavo.tve.adtech.ConsentProvider
import com.veltavo.tve.adtech.SharedPrefsConsentProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

/**
 * Registered with factory, so each lookup returns a new SharedPrefsConsentProvider; needs Koin
 * started with an Android context.
 */
internal val AdTechPreferencesDefinition: AdTechPreferencesDefinitions = {
    val sharedPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(androidContext())
    SharedPrefsConsentProvider(sharedPrefs)
}

internal typealias AdTechPreferencesDefinitions = Definition<ConsentProvider>
