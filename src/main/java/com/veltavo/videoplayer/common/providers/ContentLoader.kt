package com.veltavo.videoplayer.common.providers

import com.veltavo.videoplayer.common.contentmodel.ContentItem
import io.reactivex.Single

interface ContentLoader {

    /**
     * The playback session id is a per-call argument, so one loader can serve every session.
     */
    fun load(contentItem: ContentItem, sessionId: String?): Single<ContentResult>
}
