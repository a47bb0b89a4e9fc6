package com.veltavo.videoplayer

object PlayerDefaults {
    /**
     * Subtitle font and edge style, as the cast receiver's text track style names them.
     */
    const val SUBTITLE_FONT = "SANS_SERIF"
    const val SUBTITLE_EDGE_ATTRIBUTE = "OUTLINE"

    /**
     * The smallest ad count the ad counter shows.
     */
    @JvmField val minAdCount = R.integer.player_min_ad_count
}
