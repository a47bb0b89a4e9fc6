/*
 * Drives one ExoPlayer controller through a playlist. For each item, playAt rebuilds the plugins
 * and resolves the stream through the content loader if one is set, then either loads the media
 * itself or leaves that to an SSAI plugin, which calls back through the SsaiController methods.
 * ExoPlayer's callbacks, subscribed once by initialize, become PlayerState values, control signals
 * and plugin notifications, while a main-thread ticker publishes the position during playback. Ad
 * events pass through publish, which updates the ad flags before rebroadcasting. initialize must
 * run before playback for states to flow, and release ends the controller for good.
 */
package com.veltavo.videoplayer

import com.veltavo.videoplayer.common.core.PlaybackType
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.veltavo.ads.ssai.TimeConversion
import com.veltavo.exoplayer.ExoPlaybackController
import com.veltavo.playerview.PlayerConfiguration
import com.veltavo.playerview.ResolvedAttributes
import com.veltavo.playnext.PlayNextState
import com.veltavo.presenter.PlayerEvent.Signal
import com.veltavo.tracks.Track
import com.veltavo.videoplayer.common.ads.Ad
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.contentmodel.MediaDuration
import com.veltavo.videoplayer.common.contentmodel.Playhead
import com.veltavo.videoplayer.common.core.FullscreenMode
import com.veltavo.videoplayer.common.core.PlaybackInitiator
import com.veltavo.videoplayer.common.core.Playable
import com.veltavo.videoplayer.common.core.PlayerState
import com.veltavo.videoplayer.common.core.SeekRequest
import com.veltavo.videoplayer.common.core.VideoPlayerState
import com.veltavo.videoplayer.common.core.VideoSize
import com.veltavo.videoplayer.common.errors.PlayerError
import com.veltavo.videoplayer.common.events.VideoCompletedEvent
import com.veltavo.videoplayer.common.metadata.TimedMetadataEvent
import com.veltavo.videoplayer.common.plugin.PlayerLifecycleEvent
import com.veltavo.videoplayer.common.plugin.PlayerPlugin
import com.veltavo.videoplayer.common.plugin.PluginAppMetadata
import com.veltavo.videoplayer.common.plugin.PluginListener
import com.veltavo.videoplayer.common.plugin.PluginPlayerApi
import com.veltavo.videoplayer.common.plugin.VideoPlayerPlugin
import com.veltavo.videoplayer.common.plugin.ads.AdEvent
import com.veltavo.videoplayer.common.plugin.ads.AdEventType
import com.veltavo.videoplayer.common.plugin.ads.ssai.AdTechPlugin
import com.veltavo.videoplayer.common.plugin.ads.ssai.AdTechPluginContainer
import com.veltavo.videoplayer.common.plugin.ads.ssai.SsaiController
import com.veltavo.videoplayer.common.plugin.ads.ssai.SsaiEventListener
import com.veltavo.videoplayer.common.plugin.ads.ssai.SsaiObstruction
import com.veltavo.videoplayer.common.plugin.ads.ssai.SsaiPlugin
import com.veltavo.videoplayer.common.providers.ContentLoader
import com.veltavo.videoplayer.common.providers.PlaybackResult
import com.veltavo.videoplayer.common.utils.ErrorCode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The player the app codes against. It plays items through ExoPlayer (resolving their streams
 * with a content loader when they have none), runs the player plugins, and reports state,
 * position, ads and errors as streams.
 */
class VideoPlayer(
    private val context: Context,
    val controller: ExoPlaybackController = ExoPlaybackController(context),
    val timeConversion: TimeConversion = TimeConversion()
) : Playable, PluginPlayerApi, SsaiController, AdBreakHandler, AdEventPublisher, LifecycleObserver {

    /**
     * Holds the subscriptions made by initialize to the controller's streams; they last across
     * every item and across reset, and only release clears them.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the work of the current item only, its SSAI playback requests and its content load;
     * playAt and reset clear it, so a late load result for a replaced item never arrives.
     */
    private val itemDisposables = CompositeDisposable()
    /**
     * Main-looper handler that runs the position ticker, so position reads and subject updates
     * from it happen on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Keeps the latest PlayerState, which playerState() and notifyState() read back and which a
     * new listener receives first.
     */
    private val stateSubject = StateEventSubject<PlayerState>()
    /**
     * Starts as Embedded; setFullscreenMode follows a real change with Entered or Exited, so the
     * latest value may be a transition rather than the requested mode.
     */
    private val fullscreenSubject = BehaviorSubject.createDefault<FullscreenMode>(FullscreenMode.Embedded)
    private val adEventSubject = PublishSubject.create<AdEvent>()
    private val adUiSignalSubject = PublishSubject.create<AdEvent>()
    /**
     * Starts empty; adBreakConfig reports ads as enabled only while the latest list here is
     * non-empty.
     */
    private val adBreaksSubject = BehaviorSubject.createDefault<List<Ad>>(emptyList())
    /**
     * Read in onPlayingChanged to tell a paused ad from paused content.
     */
    private val adPlayingSubject = BehaviorSubject.createDefault(false)
    private val obstructionSubject = BehaviorSubject.createDefault<List<SsaiObstruction>>(emptyList())
    /**
     * Position, buffered position and duration start at zero and are refreshed together by
     * publishPosition.
     */
    private val positionSubject = BehaviorSubject.createDefault(0L)
    private val bufferedPositionSubject = BehaviorSubject.createDefault(0L)
    private val durationSubject = BehaviorSubject.createDefault(0L)
    /**
     * No initial value, so title, subtitle, time text and ad counts reach listeners only once an
     * item, the ticker or an ad list has supplied one.
     */
    private val titleSubject = BehaviorSubject.create<String>()
    private val subtitleSubject = BehaviorSubject.create<String>()
    private val timeInfoSubject = BehaviorSubject.create<String>()
    private val adCountSubject = BehaviorSubject.create<Int>()
    private val liveAdCountSubject = BehaviorSubject.create<Int>()
    private val videoSizeSubject = PublishSubject.create<VideoSize>()
    /**
     * True while the view is wider than it is tall; set through the ViewSizeObserver.
     */
    private val customSubtitlePaddingSubject = BehaviorSubject.createDefault(false)
    /**
     * Raw ExoPlayer playback state ints, forwarded before they are mapped to PlayerState.
     */
    private val playbackStateChanges = PublishSubject.create<Int>()

    /**
     * Control signals as PublishSubjects: they reach only listeners subscribed at the moment a
     * signal is sent, and nothing is replayed to a late subscriber.
     */
    private val contentResetSignals = PublishSubject.create<Signal>()
    private val bufferingStartedSignals = PublishSubject.create<Signal>()
    private val bufferingEndedSignals = PublishSubject.create<Signal>()
    private val titleOnlySignals = PublishSubject.create<Signal>()
    private val seekEnabledSignals = PublishSubject.create<Signal>()
    private val seekDisabledSignals = PublishSubject.create<Signal>()
    private val secondaryViewSignals = PublishSubject.create<Signal>()
    private val replaySignals = PublishSubject.create<Signal>()
    private val playPauseButtonSignals = PublishSubject.create<Signal>()
    private val skipButtonSignals = PublishSubject.create<Signal>()
    private val pauseButtonEnabledSignals = PublishSubject.create<Signal>()
    private val pauseButtonDisabledSignals = PublishSubject.create<Signal>()
    private val backButtonEnabledSignals = PublishSubject.create<Signal>()
    private val backButtonDisabledSignals = PublishSubject.create<Signal>()
    private val playSignals = PublishSubject.create<Signal>()
    private val pauseSignals = PublishSubject.create<Signal>()
    private val adPausedSignals = PublishSubject.create<Signal>()
    private val adPreparingSignals = PublishSubject.create<Signal>()

    /**
     * Item lifecycle events; these too go only to listeners already subscribed.
     */
    private val contentCompletedEvents = EventSubject<VideoCompletedEvent>()
    private val playbackStartedEvents = EventSubject<ContentItem>()
    private val playNextStartedEvents = EventSubject<ContentItem>()
    private val playbackFinishedEvents = EventSubject<ContentItem>()
    private val playNextStateEvents = EventSubject<PlayNextState>()

    private var playerView: PlayerView? = null
    private var uiLayout: FrameLayout? = null
    private var lifecycle: Lifecycle? = null
    private var contentLoader: ContentLoader? = null
    /**
     * Factories rather than plugins: createPlugins builds a fresh plugin from each one for every
     * item played.
     */
    private var pluginFactories: List<VideoPlayerPlugin.Factory<*, *>> = emptyList()
    /**
     * Plugins of the current item only; playAt rebuilds them and releasePlugins empties the list.
     */
    private val plugins = mutableListOf<VideoPlayerPlugin>()
    private var contentConfig: PlayerConfiguration? = null
    private var resolvedAttributes: ResolvedAttributes? = null
    /**
     * Supplies the caption language when the stream info gives none, and the preferred text
     * language for track selection.
     */
    private var preferredTextTrack: Track.Text? = null
    /**
     * Click-through of the ad now playing, set on AdStarted and cleared on AdEnded, handed to
     * plugins when Learn More is clicked.
     */
    private var currentAdClickThrough: String? = null

    private val items = mutableListOf<ContentItem>()
    /**
     * -1 means nothing has played from the current playlist, so playNext then starts with item 0.
     */
    private var index = -1
    /**
     * Stays set after an item ends, so finishCurrent and playbackStartedEvents still know which
     * item it was; only reset clears it.
     */
    private var currentItem: ContentItem? = null
    /**
     * Fallback that playNext plays when the playlist has no item after index; it is appended to
     * the playlist and cleared once used.
     */
    private var nextItem: ContentItem? = null
    /**
     * One random id for the whole life of this player, shared by every item's load, SSAI playback
     * request and plugin metadata.
     */
    private val sessionId = UUID.randomUUID().toString()
    /**
     * False only for the first item's SSAI playback requests; playAt sets it once those requests
     * have been created.
     */
    private var hasPreviousPlay = false
    /**
     * True from an item's first STATE_READY until finishCurrent. It limits the Ready state and
     * playbackStartedEvents to once per item and keeps the completed event from firing twice.
     */
    private var started = false
    /**
     * Set by seekTo and cleared at the next STATE_READY, so buffering during a seek stays reported
     * as Seeking rather than Buffering.
     */
    private var seeking = false
    /**
     * release clears it, so a later initialize subscribes again.
     */
    private var initialized = false

    /**
     * Read only in loadMedia, so a change takes effect when the next stream is prepared.
     */
    var autoPlay = true
        private set
    /**
     * Remembered so loadMedia can reapply it to each new stream and setPreferredTextTrack can keep
     * it while changing the language.
     */
    var captionsEnabled = false
        private set

    /**
     * Publishes the position at once, then reposts itself every POSITION_UPDATE_MS while the
     * controller is playing; once playback stops, the next run publishes a last position and ends
     * the loop.
     */
    private val ticker = object : Runnable {
        override fun run() {
            publishPosition()
            if (controller.isPlaying()) handler.postDelayed(this, POSITION_UPDATE_MS)
        }
    }

    /**
     * Subscribes to ExoPlayer's events. Safe to call again; the second call does nothing.
     */
    fun initialize() {
        if (initialized) return
        initialized = true
        // skip(1) drops the first value of the state and playing streams, so only later changes
        // reach the handlers; errors and seeks are taken from the first one.
        disposables.addAll(
            controller.observePlaybackStates().skip(1).subscribe(::onPlaybackStateChanged),
            controller.observePlaying().skip(1).subscribe(::onPlayingChanged),
            controller.observeErrors().subscribe(::onPlayerError),
            controller.observeSeeks().subscribe { onSeeked() }
        )
    }

    // region items

    fun setContentLoader(loader: ContentLoader?) {
        // Null means items play from their own stream URL; it is read at each playAt, so a change
        // applies from the next item on.
        contentLoader = loader
    }

    fun setPlugins(factories: List<VideoPlayerPlugin.Factory<*, *>>) {
        // Takes effect on the next item, when playAt recreates the plugins from these factories.
        pluginFactories = factories
    }

    fun setUiLayout(layout: FrameLayout?) {
        // Read when ad tech plugins are created, so it must be set before the item that needs it
        // starts.
        uiLayout = layout
    }

    /**
     * Replaces the playlist and plays its first item.
     */
    fun loadPlaylist(list: List<ContentItem>) {
        // The old items are dropped, but the current item keeps playing until playAt replaces it;
        // an empty list plays nothing and leaves the current item as it is.
        items.clear()
        items.addAll(list)
        index = -1
        if (items.isNotEmpty()) playAt(0)
    }

    fun addItems(list: List<ContentItem>) {
        // Appends without starting playback; playNext reaches the new items in order.
        items.addAll(list)
    }

    fun playlistSize(): Int = items.size

    fun playlistPosition(): Int = index

    fun currentItem(): ContentItem? = currentItem

    fun playItem(item: ContentItem) {
        // indexOf compares by equals, so an item already listed plays at its first matching
        // position instead of being added again; an unlisted item is appended and played as the
        // last one.
        val position = items.indexOf(item)
        if (position >= 0) playAt(position) else {
            items.add(item)
            playAt(items.size - 1)
        }
    }

    /**
     * Plays the playlist item at the position; a position outside the playlist is ignored.
     */
    fun playItemAt(position: Int) {
        if (position in items.indices) playAt(position)
    }

    fun setNextItem(item: ContentItem) {
        nextItem = item
    }

    /**
     * Plays the item after the current one: the next playlist item, else the one set with
     * setNextItem. Returns false when there is none.
     */
    fun playNext(playbackType: com.veltavo.videoplayer.common.core.PlaybackType? = null): Boolean {
        // Example: with three items and index 2, getOrNull(3) is null, so nextItem is appended as
        // item 3 and played; with no nextItem either, the method returns false and nothing
        // changes.
        val next = items.getOrNull(index + 1) ?: nextItem?.also { items.add(it) } ?: return false
        nextItem = null
        // Overrides the item's playback type before loading; loadMedia reads it to decide whether
        // to start even with auto-play off.
        if (playbackType != null) next.metadata.playbackType = playbackType
        playAt(items.indexOf(next))
        // Emitted after playAt, so listeners get it after the Loading state.
        playNextStartedEvents.emit(next)
        return true
    }

    private fun playAt(position: Int) {
        // Runs while index and currentItem still point at the old item, so its completed event
        // names the item being left.
        finishCurrent(false)
        index = position
        val item = items[position]
        currentItem = item
        started = false
        // Cancels the previous item's pending load and playback requests before new ones start.
        itemDisposables.clear()
        // Each item gets fresh plugins: the old ones are released before the factories build new
        // ones.
        releasePlugins()
        createPlugins()
        stateSubject.emit(PlayerState.Loading)
        titleSubject.onNext(item.metadata.title)
        subtitleSubject.onNext(item.metadata.showName)
        // The plugins learn of the player and the app's session before the item's playback
        // request, which belongs to that session.
        plugins.filterIsInstance<PluginListener>().forEach {
            it.onPlayerApiAvailable(this)
            it.onAppMetadata(appMetadata(item))
        }
        // Both the result and any error of the request are ignored; the subscription is tied to
        // this item and cancelled with it.
        plugins.filterIsInstance<SsaiEventListener>().forEach { listener ->
            itemDisposables.add(
                listener.createPlaybackRequest(hasPreviousPlay, item.videoId, sessionId)
                    .subscribe({}, {})
            )
        }
        // Set after the loop, so every listener of this item sees the same value.
        hasPreviousPlay = true
        resolve(item)
    }

    private fun resolve(item: ContentItem) {
        // The content loader is where streams come from; an item's own stream URL serves when
        // there is none.
        val loader = contentLoader
        if (loader == null) {
            // With no loader the item must carry its own stream URL, or loadMedia reports a
            // PlaybackError.
            onResolved(item)
            return
        }
        // The result is handled on the main thread, where the controller and the subjects are
        // used; an error from the load stream passes a null PlayerError, so it always becomes
        // PlaybackError(UnknownError).
        itemDisposables.add(
            loader.load(item, sessionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> onResult(item, result) }, { error -> onResolveError(null, error) })
        )
    }

    private fun onResult(item: ContentItem, result: PlaybackResult) {
        when (result) {
            is PlaybackResult.Content -> {
                // Copies any stream info the loader found onto the playlist's own item, so the
                // item kept in the playlist carries it.
                result.content.playbackInfo?.let { item.playbackInfo = it }
                // What the loader found beside the stream (such as the SSAI_INFO of its ads) goes
                // on with the item to the plugins.
                if (result.content !== item) item.extras.putAll(result.content.extras)
                // If neither the item nor the loaded content has playback info, the loaded content
                // goes on, and loadMedia falls back to its metadata URL.
                onResolved(if (item.playbackInfo != null) item else result.content)
            }
            is PlaybackResult.PlaybackEvent -> onResolveError(result.error, result.throwable)
        }
    }

    /**
     * A refusal the viewer can fix by signing in becomes Error(LoginRequired); anything else a
     * PlaybackError.
     */
    private fun onResolveError(error: PlayerError?, throwable: Throwable) {
        // Only these three kinds count; a null error or any other kind takes the PlaybackError
        // branch with UnknownError and the throwable.
        if (error is PlayerError.Unauthorized || error is PlayerError.Forbidden || error is PlayerError.AccessDenied) {
            stateSubject.emit(PlayerState.Error(ErrorCode.Auth.LoginRequired))
        } else {
            stateSubject.emit(PlayerState.PlaybackError(ErrorCode.GeneralError.UnknownError, throwable))
        }
    }

    private fun onResolved(item: ContentItem) {
        // Plugins hear of the resolved item before any media loads, whether an SSAI plugin or this
        // player loads it next.
        plugins.filterIsInstance<PluginListener>().forEach { it.onMediaLoaded(item, appMetadata(item)) }
        // An ad plugin loads the media itself once it has the item's ad breaks.
        if (plugins.none { it is SsaiPlugin<*> }) loadMedia(item)
    }

    /**
     * Config metadata plus videoId and sessionId; on a shared key the added value wins, as
     * Kotlin's map plus keeps the right-hand entry.
     */
    private fun appMetadata(item: ContentItem) = PluginAppMetadata(
        contentConfig?.appMetadata.orEmpty() + mapOf("videoId" to item.videoId, "sessionId" to sessionId)
    )

    // endregion

    // region SsaiController

    override val obstructions: List<SsaiObstruction>
        get() = obstructionSubject.value ?: emptyList()

    /**
     * A getter, so each read asks the controller for its timed metadata stream again.
     */
    override val manifestEvents: Observable<TimedMetadataEvent>
        get() = controller.observeTimedMetadata()

    /**
     * Starts the item's stream, with its captions, at its start position.
     */
    override fun loadMedia(mediaItem: ContentItem) {
        // URL order: the resolved playback info, then the item's metadata URL; with neither, a
        // PlaybackError is emitted and nothing is prepared.
        val info = mediaItem.playbackInfo
        val url = info?.url ?: mediaItem.metadata.streamingUrl
        if (url == null) {
            onResolveError(null, IllegalStateException("No stream for ${mediaItem.videoId}"))
            return
        }
        // An Offset duration sets the start: its millis are converted from content time to stream
        // time through timeConversion, which holds the latest ad breaks. Any other duration starts
        // at 0.
        val start = when (val duration = mediaItem.metadata.duration) {
            is MediaDuration.Offset -> timeConversion.contentToStreamTime(duration.millis)
            else -> 0L
        }
        // The caption language comes from the playback info, else from the preferred text track;
        // either may be null.
        controller.prepare(url, info?.captionsUrl, info?.captionsLanguage ?: preferredTextTrack?.language, start)
        // Reapplies the stored caption choice to the track selector for the new stream.
        setCaptionsEnabled(captionsEnabled)
        // An item the app asked to play (AUTO) starts even where auto-play is off, as on a page whose
        // navigator opens the next video itself.
        controller.player.playWhenReady = autoPlay || mediaItem.metadata.playbackType == PlaybackType.AUTO
    }

    override fun loadAdBreaks(adBreaks: List<Ad>) {
        // Ad breaks from a plugin take the same path as those handed in by the app.
        onAdBreaksReceived(adBreaks)
    }

    override fun seek(positionMs: Long) {
        // A plugin's seek reaches every plugin's onSeekRequested with the PLUGIN initiator.
        seekTo(positionMs, PlaybackInitiator.PLUGIN)
    }

    override fun sendAdUiSignal(event: AdEvent) {
        // The event goes to the UI-signal listeners and then through publish, so it also updates
        // the ad state and reaches the ad event stream.
        adUiSignalSubject.onNext(event)
        publish(event)
    }

    override fun getAdUiSignalSubject(): Subject<AdEvent> = adUiSignalSubject

    override fun getObstructionUseCase(): Observable<List<SsaiObstruction>> = obstructionSubject.hide()

    /**
     * 0 until setPlayerView has been called.
     */
    override fun getPlayerWidth(): Int = playerView?.width ?: 0

    override fun getPlayerHeight(): Int = playerView?.height ?: 0

    // endregion

    // region ads

    override fun onAdBreaksReceived(adBreaks: List<Ad>) {
        // timeConversion gets the breaks before the subjects emit, so a listener reacting to the
        // new list already converts times with them.
        timeConversion.setAdBreaks(adBreaks)
        adBreaksSubject.onNext(adBreaks)
        // The ad count is the size of the list; for example three entries give 3.
        adCountSubject.onNext(adBreaks.size)
    }

    /**
     * Passes the event on, and keeps the ad-playing flag and the controls signals in step with
     * the break it starts or ends.
     */
    override fun publish(event: AdEvent) {
        // The flags and signals change before the event is rebroadcast, so an ad event listener
        // that reads observeAdPlaying already sees the new value.
        when (event) {
            is AdEvent.AdBreakStarted -> {
                // A break start sends the preparing, seek-disabled and secondary-view signals; its
                // end clears the flag and sends seek-enabled and content-reset.
                adPreparingSignals.onNext(Signal)
                adPlayingSubject.onNext(true)
                seekDisabledSignals.onNext(Signal)
                secondaryViewSignals.onNext(Signal)
            }
            is AdEvent.AdBreakEnded -> {
                adPlayingSubject.onNext(false)
                seekEnabledSignals.onNext(Signal)
                contentResetSignals.onNext(Signal)
            }
            is AdEvent.AdStarted -> currentAdClickThrough = event.ad.clickThrough
            is AdEvent.AdEnded -> currentAdClickThrough = null
            is AdEvent.LearnMoreClicked -> plugins.filterIsInstance<PluginListener>().forEach {
                // Null when Learn More is clicked with no AdStarted since the last AdEnded.
                it.onAdEvent(AdEventType.AdClicked(currentAdClickThrough))
            }
            else -> Unit
        }
        adEventSubject.onNext(event)
    }

    fun getAdBreakHandler(): AdBreakHandler = this

    fun getAdEventPublisher(): AdEventPublisher = this

    /**
     * The list is checked each time isEnabled is called, not when the config is created.
     */
    fun adBreakConfig(): AdBreakConfig = AdBreakConfig { adBreaksSubject.value?.isNotEmpty() == true }

    fun reportAdMarkerPosition(position: String) {
        plugins.filterIsInstance<PluginListener>().forEach {
            // Only the marker position key is sent, without the config's metadata or the ids.
            it.onAppMetadata(PluginAppMetadata(mapOf("adMarkerPosition" to position)))
        }
    }

    // endregion

    // region playback

    fun play() {
        controller.play()
    }

    override fun pause() {
        controller.pause()
    }

    fun seekTo(positionMs: Long, initiator: PlaybackInitiator = PlaybackInitiator.USER) {
        // seeking stays true until the next STATE_READY; plugins get the target both in content
        // time, converted by timeConversion, and in stream time.
        seeking = true
        // SeekStart and then Seeking are both emitted before ExoPlayer is asked to move.
        stateSubject.emit(PlayerState.SeekStart)
        stateSubject.emit(PlayerState.Seeking)
        plugins.filterIsInstance<PluginListener>().forEach {
            it.onSeekRequested(SeekRequest(timeConversion.streamToContentTime(positionMs), positionMs, initiator))
        }
        controller.seekTo(positionMs)
    }

    fun stop() {
        // The controller is stopped but kept, unlike release.
        controller.stop()
        stateSubject.emit(PlayerState.Stopped)
    }

    fun isPlaying(): Boolean = controller.isPlaying()

    fun isPlayWhenReady(): Boolean = controller.isPlayWhenReady()

    /**
     * False while ExoPlayer is idle, as before the first prepare or after a stop.
     */
    fun hasPlaybackState(): Boolean = controller.playbackState() != Player.STATE_IDLE

    /**
     * Null before any state has been emitted.
     */
    fun playerState(): PlayerState? = stateSubject.value

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun setMuted(muted: Boolean) {
        // Only two levels: muting sets 0 and unmuting sets full volume, so a volume set elsewhere
        // is not restored.
        controller.player.volume = if (muted) 0f else 1f
    }

    /**
     * Turns the caption track on or off.
     */
    fun setCaptionsEnabled(enabled: Boolean) {
        // Stored first so that loadMedia and setPreferredTextTrack can reapply the same choice
        // later.
        captionsEnabled = enabled
        // Off disables the text track type entirely; on lets ExoPlayer select a text track,
        // preferring the preferred track's language.
        controller.trackSelector.setParameters(
            controller.trackSelector.buildUponParameters()
                .setTrackTypeDisabled(com.google.android.exoplayer2.C.TRACK_TYPE_TEXT, !enabled)
                .setPreferredTextLanguage(preferredTextTrack?.language)
        )
    }

    fun setPreferredTextTrack(track: Track.Text) {
        preferredTextTrack = track
        setCaptionsEnabled(captionsEnabled)
    }

    fun setContentConfig(config: PlayerConfiguration?) {
        contentConfig = config
        // A null config or a null caption preference leaves captions as they are.
        config?.captionPreference?.let { setCaptionsEnabled(it) }
    }

    fun setUiOptions(options: Set<String>) {
        // Has no effect before setPlayerView; the controller UI is hidden only when the set
        // contains noControls.
        playerView?.useController = !options.contains(UI_OPTION_NO_CONTROLS)
    }

    fun setResolvedAttributes(attributes: ResolvedAttributes) {
        resolvedAttributes = attributes
    }

    fun setPlayerView(view: PlayerView) {
        playerView = view
        // Connects the view to this controller's ExoPlayer; the controller gets the surface only
        // when it is a SurfaceView, otherwise null is stored.
        view.player = controller.player
        controller.videoSurfaceView = view.videoSurfaceView as? SurfaceView
    }

    fun setFullscreenMode(mode: FullscreenMode) {
        // Example: from Embedded, asking for Fullscreen emits Fullscreen then Entered; Embedded
        // then emits Embedded and Exited. Because the stored value is then Entered, asking for
        // Fullscreen again counts as a change and emits both once more.
        val previous = fullscreenSubject.value
        fullscreenSubject.onNext(mode)
        if (previous != mode) {
            fullscreenSubject.onNext(if (mode == FullscreenMode.Fullscreen) FullscreenMode.Entered else FullscreenMode.Exited)
        }
    }

    /**
     * Counts Entered as well, since a change into fullscreen leaves Entered as the latest value.
     */
    fun isInFullscreen(): Boolean = fullscreenSubject.value.let {
        it == FullscreenMode.Fullscreen || it == FullscreenMode.Entered
    }

    fun attachToActivity(activity: FragmentActivity) {
        bindLifecycle(activity.lifecycle)
    }

    fun setSubtitleStyle(style: CaptionStyleCompat) {
        playerView?.subtitleView?.setStyle(style)
    }

    fun viewConfig(): ViewConfig = ViewConfig(resolvedAttributes)

    /**
     * Example: a 1920x1080 size turns the padding on; 1080x1920 or a zero height turns it off.
     */
    fun viewSizeObserver(): ViewSizeObserver = ViewSizeObserver { size ->
        customSubtitlePaddingSubject.onNext(size.height > 0 && size.width > size.height)
    }

    fun saveInstanceState(state: Parcelable?): Parcelable? = state

    fun restoreInstanceState(state: Parcelable?): Parcelable? = state

    fun bindLifecycle(lifecycle: Lifecycle) {
        // Only one lifecycle drives the player: the old one stops calling it before the new one is
        // observed.
        this.lifecycle?.removeObserver(this)
        this.lifecycle = lifecycle
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onLifecyclePause() {
        // Plugins hear the lifecycle event before the player acts on it, on pause and on destroy
        // alike.
        notifyLifecycle(PlayerLifecycleEvent.ON_PAUSE)
        pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifecycleDestroy() {
        notifyLifecycle(PlayerLifecycleEvent.ON_DESTROY)
        // A destroyed screen ends the player for good, because release also releases the
        // controller.
        release()
    }

    private fun notifyLifecycle(event: PlayerLifecycleEvent) {
        plugins.filterIsInstance<PluginListener>().forEach { it.onLifecycleEvent(event) }
    }

    /**
     * Stops what plays and drops its plugins; the player can load a new playlist afterwards.
     */
    fun reset() {
        // Unlike release, this keeps the controller's event subscriptions and the lifecycle
        // binding, so a new playlist plays with states still flowing.
        handler.removeCallbacks(ticker)
        // An item that had started reports a completed event with finished false.
        finishCurrent(false)
        itemDisposables.clear()
        releasePlugins()
        controller.stop()
        currentItem = null
        stateSubject.emit(PlayerState.Stopped)
    }

    /**
     * Releases ExoPlayer too: the player can't play again.
     */
    fun release() {
        // Same teardown as reset, then the subscriptions made by initialize, the lifecycle binding
        // and the controller itself are dropped as well.
        handler.removeCallbacks(ticker)
        finishCurrent(false)
        lifecycle?.removeObserver(this)
        lifecycle = null
        itemDisposables.clear()
        disposables.clear()
        initialized = false
        releasePlugins()
        controller.release()
    }

    // endregion

    // region streams

    override fun getPlayerStateObservable(): Observable<PlayerState> = stateSubject.listen()

    override fun getFullscreenModeObservable(): Observable<FullscreenMode> = fullscreenSubject.hide()

    override fun getAdEventObservable(): Observable<AdEvent> = adEventSubject.hide()

    /**
     * The same stream as getPlayerStateObservable: a new listener gets the latest state first.
     */
    override fun playerStateObservable(): Observable<PlayerState> = stateSubject.listen()

    /**
     * The subjects themselves are returned, so callers can emit on them as well as observe them.
     */
    fun contentCompletedEvents(): EventSubject<VideoCompletedEvent> = contentCompletedEvents
    fun playbackStartedEvents(): EventSubject<ContentItem> = playbackStartedEvents
    fun playNextStartedEvents(): EventSubject<ContentItem> = playNextStartedEvents
    fun playbackFinishedEvents(): EventSubject<ContentItem> = playbackFinishedEvents
    fun playNextStateEvents(): EventSubject<PlayNextState> = playNextStateEvents
    fun videoSizeChanges(): Observable<VideoSize> = videoSizeSubject.hide()
    /**
     * These two filter the controller's playing stream to its true or its false values.
     */
    fun playingObservable(): Observable<Boolean> = controller.observePlaying().filter { it }
    fun notPlayingObservable(): Observable<Boolean> = controller.observePlaying().filter { !it }
    fun customSubtitlePaddingObservable(): Observable<Boolean> = customSubtitlePaddingSubject.hide()

    fun observeContentReset(): Observable<Signal> = contentResetSignals.hide()
    fun observeBufferingStarted(): Observable<Signal> = bufferingStartedSignals.hide()
    fun observeBufferingEnded(): Observable<Signal> = bufferingEndedSignals.hide()
    fun observeTitleOnly(): Observable<Signal> = titleOnlySignals.hide()
    fun observeSeekEnabled(): Observable<Signal> = seekEnabledSignals.hide()
    fun observeSeekDisabled(): Observable<Signal> = seekDisabledSignals.hide()
    fun observeSecondaryViewShown(): Observable<Signal> = secondaryViewSignals.hide()
    fun observeReplayShown(): Observable<Signal> = replaySignals.hide()
    fun observePlayPauseButtonShown(): Observable<Signal> = playPauseButtonSignals.hide()
    fun observeSkipButtonShown(): Observable<Signal> = skipButtonSignals.hide()
    fun observePauseButtonEnabled(): Observable<Signal> = pauseButtonEnabledSignals.hide()
    fun observePauseButtonDisabled(): Observable<Signal> = pauseButtonDisabledSignals.hide()
    fun observeBackButtonEnabled(): Observable<Signal> = backButtonEnabledSignals.hide()
    fun observeBackButtonDisabled(): Observable<Signal> = backButtonDisabledSignals.hide()
    fun observeTitle(): Observable<String> = titleSubject.hide()
    fun observeSubtitle(): Observable<String> = subtitleSubject.hide()
    fun observeTimeInfo(): Observable<String> = timeInfoSubject.hide()
    fun observeAdCount(): Observable<Int> = adCountSubject.hide()
    fun observeLiveAdCount(): Observable<Int> = liveAdCountSubject.hide()
    fun observePlay(): Observable<Signal> = playSignals.hide()
    fun observePause(): Observable<Signal> = pauseSignals.hide()
    fun observeAdPaused(): Observable<Signal> = adPausedSignals.hide()
    fun observeAdPreparing(): Observable<Signal> = adPreparingSignals.hide()
    fun observePlaybackStateChanged(): Observable<Int> = playbackStateChanges.hide()
    fun observeDuration(): Observable<Long> = durationSubject.hide()
    fun observePosition(): Observable<Long> = positionSubject.hide()
    fun observeBufferedPosition(): Observable<Long> = bufferedPositionSubject.hide()
    fun observeAdPlaying(): Observable<Boolean> = adPlayingSubject.hide()
    fun observeAdBreaks(): Observable<List<Ad>> = adBreaksSubject.hide()

    // endregion

    // region PlayerApi

    override fun getPlayhead(): Playhead =
        Playhead(controller.currentPosition(), controller.programDateTimeMs(), controller.duration())

    /**
     * Uses the controller's position in content time, where getPlayhead uses its plain position.
     */
    override fun getLivePlayhead(): Playhead =
        Playhead(controller.getPlayerPositionInContentTime(true), controller.programDateTimeMs(), controller.duration())

    /**
     * Observable.interval takes an initial delay and a period, so the first playhead comes after
     * windowStartPositionMs and then one every windowEndPositionMs, on the main thread.
     */
    override fun getWindowPlayhead(windowStartPositionMs: Long, windowEndPositionMs: Long): Observable<Playhead> =
        Observable.interval(windowStartPositionMs, windowEndPositionMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .map { getPlayhead() }

    override fun getLiveStreamPlayhead(windowStartPositionMs: Long, windowEndPositionMs: Long): Observable<Playhead> =
        Observable.interval(windowStartPositionMs, windowEndPositionMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .map { getLivePlayhead() }

    // endregion

    // region ExoPlayer events

    /**
     * Maps ExoPlayer's playback states: buffering, ready (the first time per item), and ended.
     */
    private fun onPlaybackStateChanged(playbackState: Int) {
        // The raw state and a fresh position go out before any mapping, for every state including
        // IDLE.
        playbackStateChanges.onNext(playbackState)
        publishPosition()
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                bufferingStartedSignals.onNext(Signal)
                // Buffering during a seek stays reported as Seeking; the buffering-started signal
                // goes out either way.
                if (!seeking) stateSubject.emit(PlayerState.Buffering)
            }
            Player.STATE_READY -> {
                // Example: seekTo while playing gives SeekStart and Seeking, then at READY
                // SeekEnd; Ready is not repeated because started is already true.
                if (seeking) {
                    seeking = false
                    stateSubject.emit(PlayerState.SeekEnd)
                }
                if (!started) {
                    started = true
                    stateSubject.emit(PlayerState.Ready)
                    currentItem?.let { playbackStartedEvents.emit(it) }
                }
                bufferingEndedSignals.onNext(Signal)
                // READY without play-when-ready, as with auto-play off, is reported as Paused.
                if (!controller.isPlayWhenReady()) stateSubject.emit(PlayerState.Paused)
            }
            Player.STATE_ENDED -> {
                // The ticker stops here, and no next item is started from this method.
                handler.removeCallbacks(ticker)
                replaySignals.onNext(Signal)
                stateSubject.emit(PlayerState.Completed)
                stateSubject.emit(PlayerState.Ended)
                // With finished true both the completed and the finished events go out and started
                // is cleared, so the playAt for the next item sends no second completed event.
                finishCurrent(true)
            }
        }
        // Plugins hear every transition, with the state just emitted and the current position.
        notifyState()
    }

    private fun onPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            stateSubject.emit(PlayerState.Playing)
            playSignals.onNext(Signal)
            skipButtonSignals.onNext(Signal)
            pauseButtonEnabledSignals.onNext(Signal)
            // Removing before posting keeps a single ticker loop when playing toggles quickly.
            handler.removeCallbacks(ticker)
            handler.post(ticker)
        } else {
            publishPosition()
            // Only a stop asked for through play-when-ready counts: stops from buffering or from
            // ending leave it set and emit no Paused here.
            if (controller.playbackState() == Player.STATE_READY && !controller.isPlayWhenReady()) {
                stateSubject.emit(PlayerState.Paused)
                pauseSignals.onNext(Signal)
                playPauseButtonSignals.onNext(Signal)
                // The ad-paused signal goes out only while an ad break is playing.
                if (adPlayingSubject.value == true) adPausedSignals.onNext(Signal)
            }
        }
        notifyState()
    }

    private fun onSeeked() {
        stateSubject.emit(PlayerState.Seeked)
        publishPosition()
    }

    private fun onPlayerError(error: PlaybackException) {
        // The ticker stops, so the position streams keep their last value after a failure.
        handler.removeCallbacks(ticker)
        stateSubject.emit(PlayerState.PlaybackError(errorCodeOf(error), error))
        notifyState()
    }

    private fun notifyState() {
        // Nothing is sent before the first state has been emitted.
        val state = stateSubject.value ?: return
        val playerState = VideoPlayerState(state, controller.currentPosition())
        plugins.filterIsInstance<PluginListener>().forEach { it.onVideoPlayerStateChanged(playerState) }
    }

    private fun publishPosition() {
        val position = controller.currentPosition()
        positionSubject.onNext(position)
        bufferedPositionSubject.onNext(controller.bufferedPosition())
        durationSubject.onNext(controller.duration())
        // The time text is in content time; for example, a content position of 125000 ms shows
        // 2:05.
        timeInfoSubject.onNext(formatTime(timeConversion.streamToContentTime(position)))
    }

    private fun finishCurrent(finished: Boolean) {
        val item = currentItem ?: return
        // An ending reports even an item that never reached READY; switching away from an item
        // that never started reports nothing.
        if (!started && !finished) return
        contentCompletedEvents.emit(VideoCompletedEvent(item, finished))
        if (finished) playbackFinishedEvents.emit(item)
        // Cleared so that a second call for the same item reports nothing.
        started = false
    }

    // endregion

    // region plugins

    private fun createPlugins() {
        // One plugin per factory, built in factory order.
        pluginFactories.forEach { factory ->
            val container = if (factory is AdTechPlugin.Factory<*, *>) {
                // Ad tech plugins get a container holding the player twice and the UI layout as
                // set at that moment; the others get the plain container.
                AdTechPluginContainer(context, this, this, uiLayout)
            } else {
                PlayerPlugin.Container(context, this)
            }
            plugins.add(factory.create(container))
        }
    }

    private fun releasePlugins() {
        plugins.forEach { it.release() }
        plugins.clear()
    }

    // endregion

    /**
     * How the player view is styled.
     */
    class ViewConfig(private val attributes: ResolvedAttributes?) {
        /**
         * Always the default caption style, whatever the attributes.
         */
        fun subtitleStyle(): CaptionStyleCompat = CaptionStyleCompat.DEFAULT

        /**
         * 0 when no attributes have been set.
         */
        fun subtitleBottomPadding(): Int = attributes?.subtitleBottomPadding ?: 0
    }

    fun interface AdBreakConfig {
        fun isEnabled(): Boolean
    }

    fun interface ViewSizeObserver {
        fun onViewSizeChanged(size: VideoSize)
    }

    companion object {
        private const val POSITION_UPDATE_MS = 250L
        /**
         * The option name that setUiOptions checks to hide the player controls.
         */
        const val UI_OPTION_NO_CONTROLS = "noControls"

        /**
         * The player's error code for an ExoPlayer failure, by the failure's kind.
         */
        fun errorCodeOf(error: PlaybackException): ErrorCode {
            val cause = error.cause
            return when {
                // The HTTP case is checked first and looks at the cause, not the error code; for
                // example a 404 response gives NetworkResponseError(31404).
                cause is HttpDataSource.InvalidResponseCodeException ->
                    ErrorCode.NetworkError.NetworkResponseError(31000 + cause.responseCode)
                // Each exact code comes before the range that contains it in ExoPlayer's numbering
                // (2xxx input and output, 3xxx parsing, 4xxx decoding, 5xxx audio track, 6xxx
                // DRM), so it wins over that range's general code.
                error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ->
                    ErrorCode.NetworkError.ConnectionFailedError
                error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT ->
                    ErrorCode.NetworkError.ServerUnavailableError
                error.errorCode in 2000..2999 -> ErrorCode.NetworkError.DataSourceError
                error.errorCode in 3000..3999 -> ErrorCode.NetworkError.ResponseParseError
                error.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED ->
                    ErrorCode.MediaError.UnsupportedCodecError
                error.errorCode == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ->
                    ErrorCode.MediaError.DecoderInitError
                error.errorCode in 4000..4999 -> ErrorCode.MediaError.RenderError
                error.errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED ->
                    ErrorCode.MediaError.AudioInitializationError
                error.errorCode in 5000..5999 -> ErrorCode.MediaError.AudioSinkError
                error.errorCode in 6000..6999 -> ErrorCode.LicenseError.UnknownLicenseError
                else -> ErrorCode.GeneralError.UnknownError
            }
        }

        private fun formatTime(ms: Long): String {
            // Integer division drops the milliseconds, and minutes are not folded into hours:
            // 3725000 ms gives 62:05.
            val seconds = ms / 1000
            return "%d:%02d".format(seconds / 60, seconds % 60)
        }
    }
}
