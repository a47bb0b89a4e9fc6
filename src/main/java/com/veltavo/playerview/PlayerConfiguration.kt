package com.veltavo.playerview

/**
 * The viewer's settings for a playlist: the cast setup, preferred audio and subtitle languages,
 * whether captions are on, the playback preference and the TV provider's name; [appMetadata] are
 * the app's values (such as its ad session) that the plugins get with each item.
 */
data class PlayerConfiguration(
    val castConfig: Any?,
    val audioPreference: String?,
    val subtitlePreference: String?,
    val captionPreference: Boolean?,
    val playbackPreference: Any?,
    val partnerName: String?,
    val appMetadata: Map<String, Any?> = emptyMap()
)
