package com.veltavo.tve.ui.components.utils

import android.content.Context
import com.veltavo.tve.domain.usecases.ConfigManager
import timber.log.Timber

/**
 * Keeps the engagement history of in-app feedback: how often each event and interaction has
 * happened, kept in the app's preferences. Recording starts once the app's config has loaded.
 */
class ApptentiveManager(
    context: Context,
    private val configManager: ConfigManager,
) {
    private val prefs = context.getSharedPreferences("engagement_history", Context.MODE_PRIVATE)

    @Volatile
    private var ready = false

    /** Starts recording once a config is there; until then events are dropped. */
    fun initializeIfReady() {
        ready = configManager.getFeaturesConfig() != null
        if (!ready) {
            configManager.observeConfigUpdates().take(1).subscribe({ ready = true }, { Timber.e(it) })
        }
    }

    fun engageEvent(event: String) = record("event.$event")

    fun engageInteraction(interaction: String) = record("interaction.$interaction")

    fun getEngagementCount(name: String): Int = prefs.getInt(name, 0)

    private fun record(key: String) {
        if (!ready) return
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply()
        Timber.d("engaged %s", key)
    }
}
