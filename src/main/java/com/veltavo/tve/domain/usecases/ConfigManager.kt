package com.veltavo.tve.domain.usecases

import com.veltavo.luna.domain.models.LunaConfig
import com.veltavo.tve.data.model.AuthenticationConfig
import com.veltavo.tve.data.model.Config
import com.veltavo.tve.data.model.CustomConfig
import com.veltavo.tve.data.model.EventsConfig
import com.veltavo.tve.data.model.FeaturesConfig
import com.veltavo.tve.data.model.NavigationConfig
import com.veltavo.tve.data.model.NetworkHubRail
import com.veltavo.tve.data.model.Versions
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import timber.log.Timber

/**
 * Holds the app's own part of the config loaded from the content API (its customConfigJson) and
 * tells its observers each time a new config is saved. Until then every section is missing.
 */
class ConfigManager {

    private val json = Json { ignoreUnknownKeys = true }
    private val updates = PublishSubject.create<Unit>()

    @Volatile
    var customConfig: CustomConfig = CustomConfig()
        private set

    val featuresConfig: FeaturesConfig?
        get() = customConfig.features

    /**
     * A config whose custom part does not decode leaves the previous one in place.
     */
    fun saveConfig(config: LunaConfig) {
        try {
            customConfig = json.decodeFromJsonElement(Config.serializer(), config.config.toJson()).customConfigJson
            updates.onNext(Unit)
        } catch (e: Exception) {
            Timber.e(e, "The app's config part could not be read")
        }
    }

    fun observeConfigUpdates(): Observable<Unit> = updates

    fun getFeaturesConfig(): FeaturesConfig? = customConfig.features

    fun getAuthenticationConfig(): AuthenticationConfig? = customConfig.authentication

    fun getNavigationConfig(): NavigationConfig? = customConfig.navigation

    fun getEventsConfig(): EventsConfig? = customConfig.events

    fun getVersions(): Versions? = customConfig.versions

    fun getNetworkHubRail(): NetworkHubRail? = customConfig.networkHubRail
}

/** The content API's config values (maps, lists and scalars, as decoded) as JSON. */
private fun Any?.toJson(): JsonElement = when (this) {
    null -> JsonNull
    is Map<*, *> -> JsonObject(entries.associate { (key, value) -> key.toString() to value.toJson() })
    is Iterable<*> -> JsonArray(map { it.toJson() })
    is Boolean -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    else -> JsonPrimitive(toString())
}
