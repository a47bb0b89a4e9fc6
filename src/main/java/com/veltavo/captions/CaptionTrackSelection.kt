/*
 * Adapts the generic track selection in BaseTrackSelector to captions by supplying its ExoPlayer
 * and cast sources. Track groups and selections come from the ExoPlaybackController, and device
 * lists and the selected device come from the CastController. Selecting a track writes to the cast
 * controller and captionManager before handing over to the base class. ExoPlayer text tracks are
 * set and then applied as two separate calls. The enabled flag lives in captionManager and is
 * mirrored into the inherited isEnabled stream as a ValueChange.
 */
package com.veltavo.captions

import com.veltavo.cast.CastController
import com.veltavo.exoplayer.ExoPlaybackController
import com.veltavo.player.cast.data.CastDevice
import com.veltavo.tracks.BaseTrackSelector
import com.veltavo.tracks.ExoPlayerTrackSelector
import com.veltavo.tracks.Track
import com.veltavo.tracks.TrackHelper
import com.veltavo.tracks.TrackSelector
import com.veltavo.utils.CaptionManagerWrapper
import com.veltavo.videoplayer.common.core.ValueChange
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import io.reactivex.Observable

class CaptionTrackSelection internal constructor(
    private val exoPlayer: ExoPlaybackController,
    private val castManager: CastController,
    private val exoPlayerTrackSelector: ExoPlayerTrackSelector,
    private val captionManager: CaptionManagerWrapper,
    trackSelector: TrackSelector,
    trackHelper: TrackHelper
) : BaseTrackSelector(Track.TrackType.CAPTION, castManager, trackSelector, exoPlayerTrackSelector, trackHelper) {

    override fun observeExoTrackSelections(): Observable<TrackSelectionArray> {
        return exoPlayer.observeTrackSelections()
    }

    override fun selectCastTrack(track: Track, now: Boolean) {
        // The language is sent only for an immediate selection; otherwise null goes to playMedia,
        // still paired with the track's enabled flag.
        castManager.playMedia(if (now) track.language else null, track.enabled)
    }

    override fun selectTrack(track: Track, now: Boolean, isUserPreference: Boolean) {
        // When now is false, null is passed instead of track.language. The cast side and captionManager
        // are updated before delegating to super.selectTrack.
        castManager.setDeviceName(if (now) track.language else null)
        // The captions enabled flag follows now, not track.enabled.
        captionManager.setEnabled(now)
        super.selectTrack(track, now, isUserPreference)
    }

    override fun observeCurrentCastTrack(): Observable<CastDevice> {
        return castManager.getSelectedDevice()
    }

    override fun selectExoTrack(track: Track, now: Boolean) {
        // setTextTrack must run before applyTextTrack, which receives now unchanged.
        exoPlayerTrackSelector.setTextTrack(track.language, track.enabled)
        exoPlayerTrackSelector.applyTextTrack(now)
    }

    override fun observeCastTracks(): Observable<List<CastDevice>> {
        return castManager.getDevices()
    }

    override fun observeExoTrackGroups(): Observable<TrackGroupArray> {
        return exoPlayer.observeTrackGroups()
    }

    override fun setEnabled(enable: Boolean) {
        captionManager.setEnabled(enable)
        isEnabled.onNext(ValueChange(enable, false))
    }

    override fun restoreEnabled(enable: Boolean) {
        // While casting is active nothing is restored, so both the base state and isEnabled keep
        // their current values.
        if (isCastActive) return

        super.restoreEnabled(enable)
        // The published value is read back from captionManager after super runs, not taken from
        // the enable argument, so the stream reports whatever captionManager holds.
        isEnabled.onNext(ValueChange(captionManager.isEnabled(), false))
    }
}
