package com.veltavo.videoplayer.common.plugin.ads.ssai

import com.veltavo.videoplayer.common.ads.Ad
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.metadata.TimedMetadataEvent
import com.veltavo.videoplayer.common.plugin.ads.AdEvent
import io.reactivex.Observable
import io.reactivex.subjects.Subject

/**
 * What a server-side ad plugin drives the player with.
 */
interface SsaiController {
    val obstructions: List<SsaiObstruction>

    /**
     * The timed metadata of the playing stream, as the stream presents it.
     */
    val manifestEvents: Observable<TimedMetadataEvent>

    fun loadMedia(mediaItem: ContentItem)
    fun loadAdBreaks(adBreaks: List<Ad>)
    fun seek(positionMs: Long)
    fun sendAdUiSignal(event: AdEvent)
    fun getAdUiSignalSubject(): Subject<AdEvent>
    fun getObstructionUseCase(): Observable<List<SsaiObstruction>>
    fun getPlayerWidth(): Int
    fun getPlayerHeight(): Int
}
