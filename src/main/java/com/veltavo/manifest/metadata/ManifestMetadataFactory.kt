/*
 * Picks an ad-aware manifest parser by stream format id. HLS and DASH each get their own parser,
 * both sharing the given ad-tech delegate. Any other id returns null, so callers must handle a
 * missing parser.
 */
package com.veltavo.manifest.metadata

import com.veltavo.ads.ssai.AdTechDelegate
import com.veltavo.videoplayer.common.contentmodel.ContentItem

class ManifestMetadataFactory(private val adTechDelegate: AdTechDelegate) {

    @Suppress("ComplexMethod")
    fun createParser(formatId: Int): ManifestParser? =
        when (formatId) {
            ContentItem.StreamType.HLS.formatId() -> {
                HlsMetadataParser(adTechDelegate)
            }
            ContentItem.StreamType.DASH.formatId() -> {
                DashAdsMetadataParser(adTechDelegate)
            }
            else -> {
                null
            }
        }
}
