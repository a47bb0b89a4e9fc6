package com.veltavo.tracks

import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.veltavo.cast.CastController
import com.veltavo.player.cast.data.CastDevice
import com.veltavo.videoplayer.common.core.ValueChange
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Selects the tracks of one type, on the cast receiver while casting and in ExoPlayer otherwise,
 * and remembers the viewer's choice.
 */
abstract class BaseTrackSelector(
    val trackType: Track.TrackType,
    private val castController: CastController,
    private val trackSelector: TrackSelector,
    private val exoPlayerTrackSelector: ExoPlayerTrackSelector,
    private val trackHelper: TrackHelper
) {
    /**
     * Whether the track type is on, and whether the viewer turned it so.
     */
    val isEnabled: BehaviorSubject<ValueChange<Boolean>> = BehaviorSubject.create()

    protected val isCastActive: Boolean
        get() = castController.isConnected()

    abstract fun observeExoTrackGroups(): Observable<TrackGroupArray>
    abstract fun observeExoTrackSelections(): Observable<TrackSelectionArray>
    abstract fun observeCastTracks(): Observable<List<CastDevice>>
    abstract fun observeCurrentCastTrack(): Observable<CastDevice>
    abstract fun selectCastTrack(track: Track, now: Boolean)
    abstract fun selectExoTrack(track: Track, now: Boolean)
    abstract fun setEnabled(enable: Boolean)

    /**
     * The tracks of this type that the stream offers.
     */
    fun observeTracks(): Observable<List<Track>> = observeExoTrackGroups().map { trackHelper.tracksOf(trackType, it) }

    /**
     * Selects the track where playback runs; the viewer's own choice is kept for later items.
     */
    open fun selectTrack(track: Track, now: Boolean, isUserPreference: Boolean) {
        if (isUserPreference) trackSelector.setPreferred(track)
        if (isCastActive) selectCastTrack(track, now) else selectExoTrack(track, now)
    }

    /**
     * Applies a stored on/off state and the viewer's preferred track again, as for a new item.
     */
    open fun restoreEnabled(enable: Boolean) {
        setEnabled(enable)
        trackSelector.preferred(trackType)?.let { if (isCastActive) selectCastTrack(it, enable) else selectExoTrack(it, enable) }
    }
}
