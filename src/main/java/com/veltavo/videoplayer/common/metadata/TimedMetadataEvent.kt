package com.veltavo.videoplayer.common.metadata

/**
 * Timed metadata read from the stream's manifest: its key and value at a stream position.
 */
data class TimedMetadataEvent(val positionMs: Long, val key: String, val value: String)
