package com.veltavo.playerview

/**
 * How a player view starts playing: autoplay, sound, captions, UI options and the content's
 * player configuration.
 */
data class PlayerConfig(
    val autoPlay: Boolean = true,
    val muted: Boolean = false,
    val captionsEnabled: Boolean? = null,
    val captionsLanguage: String? = null,
    val uiOptions: Set<String> = emptySet(),
    val contentConfig: PlayerConfiguration? = null
)
