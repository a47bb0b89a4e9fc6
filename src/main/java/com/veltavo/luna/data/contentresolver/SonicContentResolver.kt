/*
 * Turns a content item into a playback result by fetching channel or video playback from the
 * delegate and mapping the reply into player content. load picks the path from the item's metadata
 * type. Each path observes the first reply on the main thread, maps it through the content mapper,
 * and turns every failure into a playback event instead of an error. The content mapper holds
 * state: mapPlayback must run before playbackContent and streamInfo are read, and those reads
 * return what that call produced.
 */
package com.veltavo.luna.data.contentresolver

import com.veltavo.luna.mappers.ContentMapper
import com.veltavo.luna.mappers.SonicErrorMapper
import com.veltavo.luna.infrastructure.DeviceInfoProvider
import com.veltavo.sonicclient.model.SChannelPlaybackInfo
import com.veltavo.sonicclient.model.SChannelPlaybackResponseV3
import com.veltavo.sonicclient.model.SVideo
import com.veltavo.sonicclient.model.SVideoPlaybackInfo
import com.veltavo.sonicclient.model.SVideoPlaybackResponseV3
import com.veltavo.sonicclient.rx.SonicException
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.core.MediaFlags
import com.veltavo.videoplayer.common.providers.ContentLoader
import com.veltavo.videoplayer.common.providers.PlaybackResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class SonicContentResolver(
    private val resolverDelegate: ResolverDelegate,
    private val sonicErrorMapper: SonicErrorMapper,
    private val contentMapper: ContentMapper,
    private val deviceInfoProvider: DeviceInfoProvider
) : ContentLoader {

    /**
     * Items with no metadata, or with any type other than CHANNEL, take the video path. The
     * session id is passed on unchanged, null included.
     */
    override fun load(mediaItem: ContentItem, sessionId: String?): Single<PlaybackResult> {
        return if (mediaItem.metadata()?.type() == MediaFlags.Type.CHANNEL) {
            fetchChannelPlayback(
                SChannelPlaybackInfo.getInstance(
                    mediaItem.id(),
                    deviceInfoProvider.deviceInfo(),
                    sessionId
                ),
                mediaItem
            )
        } else {
            fetchVideoPlayback(
                SVideoPlaybackInfo.getInstance(
                    mediaItem.id(),
                    deviceInfoProvider.deviceInfo(),
                    sessionId
                ),
                mediaItem
            )
        }
    }

    /**
     * A SonicException yields an event carrying its HTTP code and mapped domain error. Any other
     * throwable is wrapped alone, with no code or domain error.
     */
    private fun mapError(e: Throwable): PlaybackResult {
        return if (e is SonicException) {
            val domainError = sonicErrorMapper.map(e)
            PlaybackResult.PlaybackEvent(
                domainErrorCode = e.httpCode,
                error = domainError,
                throwable = e
            )
        } else {
            PlaybackResult.PlaybackEvent(throwable = e)
        }
    }

    private fun channelPlaybackToResult(
        responseV3: SChannelPlaybackResponseV3,
        mediaItem: ContentItem
    ): PlaybackResult {
        val sPlayback = responseV3.playback
        // The channel reply has no video, so an empty SVideo carrying the channel lets the same
        // mapper handle both kinds.
        val video = SVideo().apply {
            channel = responseV3.channel
        }
        contentMapper.mapPlayback(sPlayback, video, mediaItem)
        val playbackContent = contentMapper.playbackContent()
        val streamInfo = contentMapper.streamInfo()
        // A null playback content becomes an error event naming the channel id, so the Single
        // still succeeds.
        return playbackContent?.let {
            PlaybackResult.Content(it, streamInfo)
        } ?: PlaybackResult.PlaybackEvent(throwable = Exception("Playback was null for channelId: ${responseV3.channel?.id}"))
    }

    private fun videoPlaybackToResult(
        sonicResponse: SVideoPlaybackResponseV3,
        mediaItem: ContentItem
    ): PlaybackResult {
        contentMapper.mapPlayback(
            sonicResponse.playback,
            sonicResponse.video,
            mediaItem
        )
        val playbackContent = contentMapper.playbackContent()
        val streamInfo = contentMapper.streamInfo()
        return playbackContent?.let {
            PlaybackResult.Content(it, streamInfo)
        } ?: PlaybackResult.PlaybackEvent(throwable = Exception("Playback was null for videoId: ${sonicResponse.video?.id}"))
    }

    private fun fetchChannelPlayback(
        channelPlaybackInfo: SChannelPlaybackInfo,
        mediaItem: ContentItem
    ): Single<PlaybackResult> {
        return resolverDelegate.getChannelPlayback(channelPlaybackInfo)
            .observeOn(AndroidSchedulers.mainThread())
            .firstOrError()
            .map { response ->
                response.playback?.exception?.let {
                    mapError(it)
                } ?: channelPlaybackToResult(response, mediaItem)
            }
            .onErrorReturn { mapError(it) }
    }

    private fun fetchVideoPlayback(
        videoPlaybackInfo: SVideoPlaybackInfo,
        mediaItem: ContentItem
    ): Single<PlaybackResult> {
        return resolverDelegate.getVideoPlayback(videoPlaybackInfo)
            .observeOn(AndroidSchedulers.mainThread())
            .firstOrError()
            .map { response ->
                response.playback?.exception?.let {
                    mapError(it)
                } ?: videoPlaybackToResult(response, mediaItem)
            }
            .onErrorReturn { mapError(it) }
    }
}
