/*
 * Builds a LanguageManager over shared preferences as soon as the base context is attached. It
 * then passes the base context, each configuration context and each configuration change through
 * applyLanguage. Subclasses supply the Koin modules, which onCreate hands to LunaInitializer.
 */
package com.veltavo.luna.presentation

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.veltavo.luna.data.PreferenceValueMapper
import com.veltavo.luna.data.PreferencesStore
import com.veltavo.luna.data.language.LanguageRepository
import com.veltavo.luna.utils.LanguageManager
import com.veltavo.luna.utils.LunaInitializer
import com.veltavo.luna.utils.SharedPreferencesProvider
import org.koin.core.module.Module

abstract class BaseLunaApplication : Application() {
    lateinit var languageManager: LanguageManager

    /**
     * Wires the preferences, PreferenceValueMapper, PreferencesStore and LanguageRepository by
     * hand from the given context, because it runs in attachBaseContext, before onCreate passes
     * the Koin modules to LunaInitializer.
     */
    private fun createLanguageManager(context: Context): LanguageManager {
        val valueMapper = PreferenceValueMapper()
        val preferences = SharedPreferencesProvider(context).provide()
        val preferencesStore = PreferencesStore(preferences, valueMapper)
        return LanguageManager(LanguageRepository(preferencesStore))
    }

    abstract fun getKoinModules(): Array<Module>

    override fun attachBaseContext(baseContext: Context) {
        // Assigned first, since the other overrides read languageManager and would throw
        // UninitializedPropertyAccessException if they ran before it.
        languageManager = createLanguageManager(baseContext)

        super.attachBaseContext(languageManager.applyLanguage(baseContext))
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val configurationContext = super.createConfigurationContext(overrideConfiguration)
        return languageManager.applyLanguage(configurationContext)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        languageManager.applyLanguage(this)
    }

    override fun onCreate() {
        super.onCreate()

        LunaInitializer(this).init(*getKoinModules())
    }
}
