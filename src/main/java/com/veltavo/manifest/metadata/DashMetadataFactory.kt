/*
 * Returns a DASH metadata parser when the format id matches the DASH stream type, and null for any
 * other format.
 */
package com.veltavo.manifest.metadata

import com.veltavo.videoplayer.common.contentmodel.ContentItem

class DashMetadataFactory {
    fun create(format: Int): MetadataParser? =
        when (format) {
            ContentItem.StreamType.DASH.formatId() -> {
                DashMetadataParser()
            }
            else -> {
                null
            }
        }
}
