package com.veltavo.manifest.metadata

import com.veltavo.videoplayer.common.metadata.TimedMetadataEvent

/**
 * Reads the timed metadata a stream manifest carries.
 */
interface MetadataParser {
    fun parse(manifest: String): List<TimedMetadataEvent>
}
