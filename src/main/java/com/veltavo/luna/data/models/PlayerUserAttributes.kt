package com.veltavo.luna.data.models

/**
 * The user's player preferences: audio and subtitle languages, caption style and playback
 * behaviour. Unset preferences are null and the player keeps its defaults.
 */
data class PlayerUserAttributes(
    val audioPreference: String? = null,
    val subtitlePreference: String? = null,
    val captionPreference: Boolean? = null,
    val playbackPreference: String? = null
)
