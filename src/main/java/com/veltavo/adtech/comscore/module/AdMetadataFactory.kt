/*
 * Declares a one-method contract that turns a linear ad and its ad break into Comscore asset
 * metadata.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.comscore.domain.ComscoreAssetMetadata
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd

/**
 * Factory for creating ad metadata.
 */
fun interface AdMetadataFactory {
    /**
     * The implementation built in buildMetadata passes the call to createAdMetadata, adding the
     * loaded stream metadata, the config and the content's custom labels.
     */
    fun createAd(ad: LinearAd, adBreak: AdBreak): ComscoreAssetMetadata
}
