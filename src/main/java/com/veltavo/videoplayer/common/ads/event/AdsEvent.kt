package com.veltavo.videoplayer.common.ads.event

/**
 * An event from an ad overlay that the player passes on.
 */
interface AdsEvent
