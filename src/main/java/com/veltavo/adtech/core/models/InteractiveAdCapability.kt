package com.veltavo.adtech.core.models

/**
 * An interactive ad format the app can show, announced to the playback service.
 */
enum class InteractiveAdCapability {
    BRIGHTLINE,
}

/**
 * The capabilities by name, as requests send them.
 */
fun List<InteractiveAdCapability>.toStringList(): List<String> = map { it.name.lowercase() }
