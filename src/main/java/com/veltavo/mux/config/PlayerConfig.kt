package com.veltavo.mux.config

/**
 * The app and player a Mux view is reported for, with the content defaults for views that do not
 * set their own.
 */
data class PlayerConfig(
    val packageName: String,
    val appVersion: String,
    val siteId: String,
    val playerName: String,
    val playerVersion: String,
    val contentTitle: String,
    val contentSeries: String,
    val contentDuration: Long,
    val contentEpisode: String,
    val contentProgram: String,
    val contentSeason: String = "",
)
