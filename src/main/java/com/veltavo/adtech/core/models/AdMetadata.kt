package com.veltavo.adtech.core.models

/**
 * The closed-caption state of the player: whether captions show, and in which language.
 */
data class AdMetadata(val enabled: Boolean, val language: String)
