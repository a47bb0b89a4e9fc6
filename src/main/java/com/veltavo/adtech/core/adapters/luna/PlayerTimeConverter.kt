/*
 * Lets the player's ad plugin ask for the current player time and translate absolute times into
 * player times. After setCoordinatorApi is called, the coordinator's timeline stream keeps a
 * cached list of ad breaks, and convertTime reads that list synchronously.
 */
package com.veltavo.adtech.core.adapters.luna

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.core.coordinator.PlaybackCoordinator
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.convertAbsoluteToTimeline
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.videoplayer.common.plugin.ads.ssai.TimeConverter
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlin.UninitializedPropertyAccessException
import timber.log.Timber

/**
 * Converts playback coordinator media positions to player content times.
 */
class PlayerTimeConverter : TimeConverter {

    private val adBreaksSubject: BehaviorSubject<List<AdBreak>> = BehaviorSubject.create()

    private lateinit var coordinatorApi: PlaybackCoordinator

    private var timelineDisposable: Disposable? = null

    /**
     * Calling this again replaces the coordinator and drops the previous timeline subscription
     * before subscribing to the new one.
     */
    fun setCoordinatorApi(coordinatorAdapterApi: PlaybackCoordinator) {
        coordinatorApi = coordinatorAdapterApi
        timelineDisposable?.dispose()
        timelineDisposable = coordinatorApi.timeline
                .map { timeline -> extractAdBreaks(timeline) }
                .subscribe({ adBreaksSubject.onNext(it) }, { adBreaksSubject.onError(it) })
    }

    /**
     * Returns an empty list before any timeline arrives or after the stream has failed, and
     * conversion then runs without ad breaks.
     */
    fun getAdBreaks(): List<AdBreak> {
        return adBreaksSubject.value ?: listOf()
    }

    override fun getCurrentPlayerTime(): Long {
        // Before setCoordinatorApi is called, the lateinit access throws, and 0 is returned
        // instead.
        return try {
            coordinatorApi.getPlaybackPosition().player
        } catch (e: UninitializedPropertyAccessException) {
            Timber.d("CoordinatorApi not set on PlayerTimeConverter")
            0
        }
    }

    /**
     * The input is taken as milliseconds, and the player part of the converted position is
     * returned.
     */
    override fun convertTime(time: Long): Long {
        return MediaPosition(time, TimeUnit.MILLISECONDS)
                .convertAbsoluteToTimeline(getAdBreaks())
                .player
    }

    private fun extractAdBreaks(timeline: TimelineInfo): List<AdBreak> = timeline.adBreaks
}
