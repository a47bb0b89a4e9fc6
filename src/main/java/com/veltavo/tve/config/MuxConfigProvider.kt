/*
 * Assembles the Mux analytics setup from remote feature settings read through ConfigManager, the
 * app name from resources, and fixed values. createMuxConfig builds a MuxRemoteConfig, then a
 * PlayerConfig that reuses its player name and version, then MediaMetadata that merges both, and
 * wraps the config and metadata in a MuxConfig. Nothing is cached: every call reads the feature
 * config again.
 */
package com.veltavo.tve.config

import android.content.Context
import com.veltavo.mux.config.MuxConfig
import com.veltavo.mux.config.PlayerConfig
import com.veltavo.mux.model.MediaMetadata
import com.veltavo.pluginconfig.models.MuxRemoteConfig
import com.veltavo.tve.domain.usecases.ConfigManager
import com.welrevel.watcher.R

class MuxConfigProvider(private val context: Context, private val getConfigUseCase: ConfigManager) {

    /**
     * Program, series, season, episode and title come from the player config; player name and
     * version come from the remote config.
     */
    fun buildMediaMetadata(muxRemoteConfig: MuxRemoteConfig, playerConfig: PlayerConfig): MediaMetadata {
        return MediaMetadata(
            environmentKey = muxRemoteConfig.environmentKey,
            view_content_id = muxRemoteConfig.environmentKey,
            view_content_program = playerConfig.contentProgram,
            view_content_series = playerConfig.contentSeries,
            player_name = muxRemoteConfig.playerName,
            player_version = muxRemoteConfig.playerVersion,
            view_content_episode = playerConfig.contentEpisode,
            view_content_season = playerConfig.contentSeason,
            view_content_title = playerConfig.contentTitle
        )
    }

    fun buildPlayerConfig() = PlayerConfig(
        "com.sampletv.viewer",
        "3.9.1-1658216013",
        "sampletv",
        getRemoteConfig().playerName,
        getRemoteConfig().playerVersion,
        "",
        "",
        0L,
        "",
        "sampletv"
    )

    /**
     * The environment key comes from the Mux analytics section of the features config, and a null
     * at any step of that chain yields an empty string.
     */
    fun getRemoteConfig() = MuxRemoteConfig(
        getConfigUseCase.getFeaturesConfig()?.muxAnalytics?.environmentKey ?: "",
        getAppName(),
        "Discovery Player Android googlePlay",
        "5.16.1"
    )

    fun getAppName(): String = context.getString(R.string.app_name)

    fun createMuxConfig(): MuxConfig {
        val remoteConfig = getRemoteConfig()
        val config = buildPlayerConfig()
        val metadata = buildMediaMetadata(remoteConfig, config)
        return MuxConfig(config, metadata)
    }

    companion object
}
