package com.veltavo.mux.config

/**
 * The app, player and content fields the video analytics report.
 */
data class PlayerConfig(
    val appPackage: String,
    val appVersion: String,
    val contentSeries: String,
    val playerName: String,
    val playerVersion: String,
    val contentSeason: String,
    val contentEpisode: String,
    val contentDuration: Long,
    val contentTitle: String,
    val contentProgram: String
)
