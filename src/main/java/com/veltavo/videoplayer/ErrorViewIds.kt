/*
 * Publishes twenty-four view ids as static fields, so Java callers read them directly through
 * @JvmField. The first seventeen name views of the player controls and the seven with the error
 * prefix name views of the error screen. Each id must belong to the layout it is looked up in, and
 * a lookup in another layout finds no view.
 */
package com.veltavo.videoplayer

/**
 * The ids of the player's control and error views that the code looks up.
 */
object ErrorViewIds {
    @JvmField val controlsContainer = R.id.player_controls_container
    @JvmField val adCountText = R.id.player_ad_count_text
    @JvmField val liveAdCountText = R.id.player_live_ad_count_text
    @JvmField val titleText = R.id.player_title_text
    @JvmField val subtitleText = R.id.player_subtitle_text
    @JvmField val timeInfoText = R.id.player_time_info_text
    @JvmField val secondaryButton = R.id.player_secondary_button
    @JvmField val playButton = R.id.player_play_button
    @JvmField val pauseButton = R.id.player_pause_button
    @JvmField val fastForwardButton = R.id.player_fast_forward_button
    @JvmField val rewindButton = R.id.player_rewind_button
    @JvmField val secondaryView = R.id.player_secondary_view
    @JvmField val backButton = R.id.player_back_button
    @JvmField val replayButton = R.id.player_replay_button
    @JvmField val playPauseButton = R.id.player_play_pause_button
    @JvmField val skipButton = R.id.player_skip_button
    @JvmField val timeBar = R.id.player_time_bar
    @JvmField val error_icon = R.id.error_icon
    @JvmField val error_back_button = R.id.error_back_button
    @JvmField val error_button = R.id.error_button
    @JvmField val error_cast_button = R.id.error_cast_button
    @JvmField val error_message = R.id.error_message
    @JvmField val error_code = R.id.error_code
    @JvmField val error_support_text = R.id.error_support_text
}
