/*
 * Two boolean resource ids, static for Java through @JvmField.
 */
package com.veltavo.videoplayer

object PlayerFlags {
    @JvmField val adMarkerPositionReporting = R.bool.player_ad_marker_position_reporting
    @JvmField val alwaysShowOptionalControls = R.bool.player_always_show_optional_controls
}
