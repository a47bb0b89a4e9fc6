/*
 * Holds eleven resource ids as @JvmField statics that Java reads directly. Nine are theme
 * attribute ids (four time bar colours in a normal and a locked set, plus the ad marker), which
 * need a theme to resolve to a colour; two are colour ids.
 */
package com.veltavo.videoplayer

/**
 * The player's colours: theme attributes for the time bar, colour resources for the error icon.
 */
object ErrorColors {
    @JvmField val playedColor = R.attr.playerPlayedColor
    @JvmField val bufferedColor = R.attr.playerBufferedColor
    @JvmField val unplayedColor = R.attr.playerUnplayedColor
    @JvmField val scrubberColor = R.attr.playerScrubberColor
    @JvmField val lockedPlayedColor = R.attr.playerLockedPlayedColor
    @JvmField val lockedBufferedColor = R.attr.playerLockedBufferedColor
    @JvmField val lockedUnplayedColor = R.attr.playerLockedUnplayedColor
    @JvmField val lockedScrubberColor = R.attr.playerLockedScrubberColor
    @JvmField val adMarkerColor = R.attr.playerAdMarkerColor
    @JvmField val error_icon_default = R.color.player_error_icon_default
    @JvmField val error_icon_retryable = R.color.player_error_icon_retryable
}
