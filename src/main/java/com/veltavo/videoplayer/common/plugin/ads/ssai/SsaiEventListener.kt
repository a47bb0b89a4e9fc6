package com.veltavo.videoplayer.common.plugin.ads.ssai

import io.reactivex.Observable

/**
 * Builds the stream request for an item, so the ad server can stitch ads into it.
 */
interface SsaiEventListener {
    fun createPlaybackRequest(hasPreviousPlay: Boolean, videoId: String, playbackSessionId: String): Observable<String>
}
