package com.veltavo.mux.model

/**
 * One view's metadata, under the field names the analytics service uses.
 */
data class MediaMetadata(
    val environmentKey: String,
    val view_content_id: String,
    val view_content_program: String,
    val view_content_series: String,
    val player_name: String,
    val player_version: String,
    val view_content_episode: String,
    val view_content_season: String,
    val view_content_title: String
)
