/*
 * A data-class implementation of content metadata; it does not override mediaType, so it always
 * reports the interface default "content".
 */
package com.veltavo.adtech.nielsen.dcr.domain

import com.veltavo.adtech.common.Duration

internal data class NielsenContentMetadataDefaultImpl(
    override val assetId: String,
    override val program: String,
    override val title: String,
    override val length: Duration,
    override val airDate: String,
    override val isFullEpisode: YesNoFlag
) : NielsenPayload.NielsenContentMetadata
