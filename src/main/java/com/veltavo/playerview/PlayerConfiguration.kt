package com.veltavo.playerview

/**
 * The viewer's settings for a playlist: the cast setup, preferred audio and subtitle languages,
 * whether captions are on, the playback preference and the TV provider's name.
 */
data class PlayerConfiguration(
    val castConfig: Any?,
    val audioPreference: String?,
    val subtitlePreference: String?,
    val captionPreference: Boolean?,
    val playbackPreference: Any?,
    val partnerName: String?
)
