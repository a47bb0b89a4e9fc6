package com.veltavo.adtech.core.models

/**
 * How a playback started: picked by the user, or started by the app after another one.
 */
enum class TransitionType {
    USER_INITIATED,
    AUTO,
    CONTINUOUS,
    END_CARD,
}
