package com.veltavo.adtech.core.models

/**
 * Who asked for a seek or a state change.
 */
enum class Initiator {
    USER,
    PLAYER,
    PLUGIN,
}
