package com.veltavo.luna.domain.models

import com.veltavo.sonicclient.model.SConfig

/**
 * The app configuration the content API serves: its id, name and the configuration values, whose
 * keys are the API's. [navigationCollectionId] is the collection the navigation bar is built from.
 */
data class LunaConfig(
    val id: String?,
    val name: String?,
    val config: Map<String, Any?>
) {
    val navigationCollectionId: String?
        get() = (config["navigation"] as? Map<*, *>)?.get("collectionId") as? String
            ?: config["navigationCollectionId"] as? String

    companion object {
        fun from(config: SConfig): LunaConfig = LunaConfig(config.id, config.name, config.config.orEmpty())
    }
}
