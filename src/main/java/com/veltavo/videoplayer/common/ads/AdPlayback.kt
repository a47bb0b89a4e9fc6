package com.veltavo.videoplayer.common.ads

/**
 * A player that plays interactive ad overlays over its content: the same contract as AdsPlayer.
 */
typealias AdPlayback = AdsPlayer
