package com.veltavo.videoplayer.common.providers

import com.veltavo.videoplayer.common.contentmodel.ContentItem
import io.reactivex.a0

interface ContentLoader {

    /**
     * Country code is a per-call argument, so one loader can serve any region.
     */
    fun load(contentItem: ContentItem, countryCode: String): a0<ContentResult>
}
