/*
 * Pairs a channel's playback with its channel as a plain holder, not a JSON:API resource, where
 * either part may be null.
 */
package com.veltavo.sonicclient.model

data class SChannelPlaybackResponseV3(
    val playback: SChannelPlaybackV3?,
    val channel: SChannel?
)
