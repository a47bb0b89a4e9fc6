/*
 * Wraps one ExoPlayer built on the main looper and turns its listener callbacks into Rx subjects,
 * which callers read through hidden Observables. The listener is attached in init and removed in
 * release, so after release no stream gets new values. Playback state, the playing flag, tracks
 * and cues use BehaviorSubjects, which replay the latest value to a new subscriber. Errors, seeks
 * and timed metadata use PublishSubjects, which reach only current subscribers. prepare remembers
 * the media item so that refreshVideoSurface can set it again after handing the player a surface.
 */
package com.veltavo.exoplayer

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.SurfaceView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.exoplayer2.metadata.id3.PrivFrame
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.util.MimeTypes
import com.veltavo.videoplayer.common.metadata.TimedMetadataEvent
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Owns the ExoPlayer instance: prepares a stream (with its side-loaded captions), and reports the
 * player's state, tracks, cues and errors as streams.
 */
class ExoPlaybackController(context: Context) {

    /**
     * This is the same selector the player uses, so changing its parameters changes the player's
     * track choices.
     */
    val trackSelector = DefaultTrackSelector(context)
    /**
     * ExoPlayer expects its methods to be called on its application looper, so calls here and
     * listener callbacks belong on the main thread.
     */
    val player: ExoPlayer = ExoPlayer.Builder(context)
        .setTrackSelector(trackSelector)
        .setLooper(Looper.getMainLooper())
        .build()

    /**
     * Starts at STATE_IDLE, so a subscriber gets a state before any callback has fired.
     */
    private val playbackStates = BehaviorSubject.createDefault(Player.STATE_IDLE)
    private val playingChanges = BehaviorSubject.createDefault(false)
    /**
     * An error raised before someone subscribes is not replayed to a later subscriber.
     */
    private val playerErrors = PublishSubject.create<PlaybackException>()
    /**
     * Carries the new position in ms.
     */
    private val positionDiscontinuities = PublishSubject.create<Long>()
    /**
     * Has no initial value, so subscribers get nothing until the first tracks change.
     */
    private val trackGroups = BehaviorSubject.create<TrackGroupArray>()
    private val trackSelections = BehaviorSubject.create<TrackSelectionArray>()
    /**
     * Starts empty, so subscribers always receive a list, never nothing.
     */
    private val cues = BehaviorSubject.createDefault(emptyList<com.google.android.exoplayer2.text.Cue>())
    private val timedMetadata = PublishSubject.create<TimedMetadataEvent>()

    /**
     * Null until prepare runs. While it is null, refreshVideoSurface only swaps the surface.
     */
    private var mediaItem: MediaItem? = null

    /**
     * The view the player's video goes to, which [refreshVideoSurface] hands back to the player.
     */
    var videoSurfaceView: SurfaceView? = null

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            playbackStates.onNext(playbackState)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            playingChanges.onNext(isPlaying)
        }

        override fun onPlayerError(error: PlaybackException) {
            playerErrors.onNext(error)
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // Only seek discontinuities are reported; other reasons, such as automatic
            // transitions, are dropped.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                positionDiscontinuities.onNext(newPosition.positionMs)
            }
        }

        override fun onTracksChanged(tracks: Tracks) {
            val groups = tracks.groups
            // Builds one TrackGroup per Tracks group, in the same order.
            trackGroups.onNext(TrackGroupArray(*groups.map { it.mediaTrackGroup }.toTypedArray<TrackGroup>()))
            // Groups with no selected track are skipped, so this array can be shorter than the
            // group array and need not line up with it index by index.
            trackSelections.onNext(
                TrackSelectionArray(*groups.mapNotNull { group -> selectionOf(group) }.toTypedArray())
            )
        }

        override fun onCues(cueGroup: CueGroup) {
            cues.onNext(cueGroup.cues)
        }

        // Entries of unsupported types map to null and are dropped. One Metadata can emit several
        // events.
        override fun onMetadata(metadata: Metadata) {
            (0 until metadata.length()).mapNotNull { timedMetadataOf(metadata.get(it)) }.forEach(timedMetadata::onNext)
        }
    }

    init {
        // Attached at construction, so callbacks from the first prepare are not missed.
        player.addListener(listener)
    }

    /**
     * Loads a stream and, when given, its captions (timed text), starting at startPositionMs.
     */
    fun prepare(url: String, captionsUrl: String? = null, captionsLanguage: String? = null, startPositionMs: Long = 0L) {
        val builder = MediaItem.Builder().setUri(Uri.parse(url))
        // The captions become one TTML sidecar with the default selection flag. A null language is
        // passed through unchanged.
        if (captionsUrl != null) {
            builder.setSubtitleConfigurations(
                listOf(
                    MediaItem.SubtitleConfiguration.Builder(Uri.parse(captionsUrl))
                        .setMimeType(MimeTypes.APPLICATION_TTML)
                        .setLanguage(captionsLanguage)
                        .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                        .build()
                )
            )
        }
        val item = builder.build()
        // Kept so that refreshVideoSurface can set the same item again.
        mediaItem = item
        player.setMediaItem(item, startPositionMs)
        player.prepare()
    }

    /**
     * Prepares the loaded stream again where it stands, without starting it.
     */
    fun prepareOnly() {
        // playWhenReady is cleared before prepare so the player does not start on its own;
        // PlaybackRequestHandler.resume calls play right after this.
        player.playWhenReady = false
        player.prepare()
    }

    /**
     * Prepares the loaded stream again and plays on a little past where it failed.
     */
    fun prepareAndSeekForward() {
        // The position is read before prepare and one second is added. For example, a failure at
        // 42 000 ms resumes at 43 000 ms.
        val position = player.currentPosition
        player.prepare()
        player.seekTo(position + SEEK_FORWARD_MS)
        player.playWhenReady = true
    }

    /**
     * Hands the video output to the player again, so a lost surface is recreated.
     */
    fun refreshVideoSurface() {
        // Clears the old surface, sets the stored view (which may be null), then sets the
        // remembered item again at the current position. It does not prepare;
        // PlaybackRequestHandler.reload prepares afterwards through resume.
        player.clearVideoSurface()
        player.setVideoSurfaceView(videoSurfaceView)
        mediaItem?.let { player.setMediaItem(it, player.currentPosition) }
    }

    fun play() {
        player.playWhenReady = true
    }

    fun pause() {
        player.playWhenReady = false
    }

    fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
    }

    fun stop() {
        player.stop()
    }

    fun release() {
        player.removeListener(listener)
        player.release()
    }

    fun isPlaying(): Boolean = player.isPlaying

    fun isPlayWhenReady(): Boolean = player.playWhenReady

    fun playbackState(): Int = player.playbackState

    fun currentPosition(): Long = player.currentPosition

    fun bufferedPosition(): Long = player.bufferedPosition

    /**
     * An unknown duration (C.TIME_UNSET) is reported as 0.
     */
    fun duration(): Long = player.duration.takeIf { it != C.TIME_UNSET } ?: 0L

    /**
     * The position in the content's own time. For a live stream that is the position in the live
     * window plus the window's start time, when the stream says when its window started.
     */
    fun getPlayerPositionInContentTime(isLive: Boolean): Long {
        val position = player.currentPosition
        // For a non-live stream, or before any timeline exists, this returns the plain position.
        if (!isLive || player.currentTimeline.isEmpty) return position
        val window = player.currentTimeline.getWindow(player.currentMediaItemIndex, Timeline.Window())
        // For example, a window start of 10 000 ms plus a position of 2 500 ms gives 12 500 ms. An
        // unknown window start gives just the position.
        return if (window.windowStartTimeMs != C.TIME_UNSET) window.windowStartTimeMs + position else position
    }

    /**
     * The program date time at the current position, when the stream carries one.
     */
    fun programDateTimeMs(): Long? {
        // Unlike getPlayerPositionInContentTime, this returns null rather than the plain position
        // when there is no timeline or no window start.
        if (player.currentTimeline.isEmpty) return null
        val window = player.currentTimeline.getWindow(player.currentMediaItemIndex, Timeline.Window())
        return if (window.windowStartTimeMs != C.TIME_UNSET) window.windowStartTimeMs + player.currentPosition else null
    }

    /**
     * hide() stops callers from casting back to the subject and pushing values into it.
     */
    fun observePlaybackStates(): Observable<Int> = playbackStates.hide()

    fun observePlaying(): Observable<Boolean> = playingChanges.hide()

    fun observeErrors(): Observable<PlaybackException> = playerErrors.hide()

    fun observeSeeks(): Observable<Long> = positionDiscontinuities.hide()

    fun observeTrackGroups(): Observable<TrackGroupArray> = trackGroups.hide()

    fun observeTrackSelections(): Observable<TrackSelectionArray> = trackSelections.hide()

    fun observeCues(): Observable<List<com.google.android.exoplayer2.text.Cue>> = cues.hide()

    /**
     * The timed metadata the stream carries (event messages and ID3 frames), each as its key and
     * text at the position where it is presented.
     */
    fun observeTimedMetadata(): Observable<TimedMetadataEvent> = timedMetadata.hide()

    /**
     * Takes the position when the callback arrives. Payload bytes are decoded with the platform
     * default charset. A text frame with no description uses its id as the key, and an empty
     * string when it has no values.
     */
    private fun timedMetadataOf(entry: Metadata.Entry): TimedMetadataEvent? = when (entry) {
        is EventMessage -> TimedMetadataEvent(player.currentPosition, entry.schemeIdUri, String(entry.messageData))
        is PrivFrame -> TimedMetadataEvent(player.currentPosition, entry.owner, String(entry.privateData))
        is TextInformationFrame -> TimedMetadataEvent(player.currentPosition, entry.description ?: entry.id, entry.values.firstOrNull() ?: "")
        else -> null
    }

    private fun selectionOf(group: Tracks.Group): TrackSelection? {
        // Keeps only the first selected index, so several selected tracks in one group show up as
        // a single fixed selection.
        val selected = (0 until group.length).filter { group.isTrackSelected(it) }
        return if (selected.isEmpty()) null else com.google.android.exoplayer2.trackselection.FixedTrackSelection(
            group.mediaTrackGroup, selected.first()
        )
    }

    companion object {
        /**
         * The milliseconds prepareAndSeekForward adds to the current position.
         */
        private const val SEEK_FORWARD_MS = 1000L
    }
}
