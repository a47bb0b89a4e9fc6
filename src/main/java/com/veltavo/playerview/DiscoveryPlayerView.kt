package com.veltavo.playerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.framework.CastContext
import com.veltavo.cast.CastController
import com.veltavo.cast.CastDataSourceImpl
import com.veltavo.cast.CastSessionManager
import com.veltavo.cast.EmptyCastDataSource
import com.veltavo.cast.PassThroughCastManager
import com.veltavo.luna.di.KoinHolder
import com.veltavo.player.cast.data.CastMedia
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.playlist.PlaylistItemResolver
import com.veltavo.videoplayer.R
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.ads.AdPlayback
import com.veltavo.videoplayer.common.ads.AdPlayer
import com.veltavo.videoplayer.common.ads.event.AdsEvent
import com.veltavo.videoplayer.common.ads.event.PauseAdEvent
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.core.FullscreenMode
import com.veltavo.videoplayer.common.core.PlayList
import com.veltavo.videoplayer.common.core.Playable
import com.veltavo.videoplayer.common.core.PlaybackType
import com.veltavo.videoplayer.common.core.PlayerState
import com.veltavo.videoplayer.common.events.PlaybackEvent
import com.veltavo.videoplayer.common.events.VideoCompletedEvent
import com.veltavo.videoplayer.common.plugin.VideoPlayerPlugin
import com.veltavo.videoplayer.common.plugin.ads.AdEvent
import com.veltavo.videoplayer.common.providers.ContentLoader
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * The player view the app's screens hold: ExoPlayer's view with its controls over a VideoPlayer,
 * playing a playlist of items.
 */
open class DiscoveryPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Playable, PlayList, AdPlayback, AdPlayer {

    val exoPlayerView: PlayerView = PlayerView(context)
    val videoPlayer: VideoPlayer = VideoPlayer(context)

    private val disposables = CompositeDisposable()
    private val retrySubject = PublishSubject.create<Unit>()
    private val upNextClickedSubject = PublishSubject.create<ContentItem>()
    private val interactiveAdPublisher = PublishSubject.create<AdsEvent>()
    private val pauseAdPublisher = PublishSubject.create<PauseAdEvent>()
    protected val controlsInteractions = PublishSubject.create<PlaybackEvent>()
    private val controlsViewListeners = mutableListOf<(View) -> Unit>()

    private var autoPlayEnabled = true
    private var autoPlayUpNext = true
    private var fullscreenOrientation: Int? = null

    val playerState: PlayerState?
        get() = videoPlayer.playerState()

    /**
     * Takes the playing items to the receiver once one is connected, over the app's cast session
     * (the SDK's CastInteractor); without one, casting is unavailable.
     */
    private val castController: CastController by lazy {
        val castInteractor = if (KoinHolder.isStarted()) KoinHolder.koin.getOrNull<CastInteractor>(CastInteractor::class, null, null) else null
        if (castInteractor != null) {
            CastSessionManager(castInteractor, CastDataSourceImpl(castInteractor), PlaylistItemResolver(videoPlayer), videoPlayer.controller)
        } else {
            PassThroughCastManager(EmptyCastDataSource())
        }
    }

    init {
        addView(exoPlayerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        videoPlayer.setPlayerView(exoPlayerView)
        videoPlayer.setUiLayout(this)
        exoPlayerView.player = InteractionReportingPlayer(videoPlayer)
        // The controls' cast button, in its cast_layout, picks a receiver of the app's cast session.
        val castLayout = LayoutInflater.from(context).inflate(R.layout.player_cast_layout, exoPlayerView, false)
        exoPlayerView.addView(castLayout)
        castController.attachRouteButton(castLayout.findViewById<MediaRouteButton>(R.id.cast_route_button))
        videoPlayer.initialize()
        disposables.add(
            videoPlayer.contentCompletedEvents().observe()
                .filter { it.isFinished && autoPlayUpNext }
                .subscribe { videoPlayer.playNext(PlaybackType.CONTINUOUS) }
        )
    }

    /**
     * Plays the items, resolving their streams with the content loader and running the plugins.
     */
    fun loadPlaylist(
        items: List<ContentItem>,
        lifecycleOwner: LifecycleOwner,
        contentLoader: ContentLoader?,
        plugins: List<VideoPlayerPlugin.Factory<*, *>>,
        configuration: PlayerConfiguration?
    ) {
        videoPlayer.initialize()
        videoPlayer.bindLifecycle(lifecycleOwner.lifecycle)
        videoPlayer.setContentLoader(contentLoader)
        videoPlayer.setPlugins(plugins)
        videoPlayer.setAutoPlay(autoPlayEnabled)
        videoPlayer.setContentConfig(configuration)
        (configuration?.castConfig as? CastMedia)?.let { media ->
            castController.disconnect()
            castController.setMedia(media)
        }
        videoPlayer.loadPlaylist(items)
        notifyControlsView()
    }

    fun setAutoPlayEnabled(enabled: Boolean) {
        autoPlayEnabled = enabled
        videoPlayer.setAutoPlay(enabled)
    }

    fun setAutoPlayUpNext(enabled: Boolean) {
        autoPlayUpNext = enabled
    }

    /**
     * The listener gets the player's root view once it is laid out, and again for each new
     * playlist.
     */
    fun addControlsViewListener(listener: (View) -> Unit) {
        controlsViewListeners.add(listener)
        if (isLaidOut) listener(exoPlayerView)
    }

    protected fun notifyControlsView() {
        post { controlsViewListeners.toList().forEach { it(exoPlayerView) } }
    }

    fun getCurrentItem(): ContentItem? = videoPlayer.currentItem()

    fun setNextItem(item: ContentItem) {
        videoPlayer.setNextItem(item)
    }

    fun setPlaybackType(playbackType: PlaybackType?) {
        videoPlayer.currentItem()?.metadata?.playbackType = playbackType
    }

    override fun playNext(playbackType: PlaybackType?) {
        videoPlayer.playNext(playbackType)
    }

    /**
     * Loads the current item again, as after a failure the viewer fixed.
     */
    fun retry() {
        videoPlayer.currentItem()?.let { videoPlayer.playItem(it) }
        retrySubject.onNext(Unit)
    }

    fun getRetryObservable(): Observable<Unit> = retrySubject.hide()

    fun getVideoCompletedObservable(): Observable<VideoCompletedEvent> =
        videoPlayer.contentCompletedEvents().observe()

    /**
     * Reports a click on the up-next card for the item it shows.
     */
    fun onUpNextClicked(item: ContentItem) {
        upNextClickedSubject.onNext(item)
    }

    /**
     * True while this player's item is on the connected receiver: a player with no item yet (a new
     * video opened while casting) loads its own, which the cast controller hands to the receiver.
     */
    fun isCasting(): Boolean = getCurrentItem() != null && runCatching {
        CastContext.getSharedInstance(context).sessionManager.currentCastSession?.isConnected == true
    }.getOrDefault(false)

    fun isInFullscreen(): Boolean = videoPlayer.isInFullscreen()

    @JvmOverloads
    fun setFullscreenMode(mode: FullscreenMode, orientation: Int? = null) {
        fullscreenOrientation = orientation
        videoPlayer.setFullscreenMode(mode)
    }

    fun play() {
        videoPlayer.play()
    }

    fun pause() {
        videoPlayer.pause()
    }

    fun resume() {
        videoPlayer.play()
    }

    fun pausePlayer() {
        videoPlayer.pause()
    }

    fun resumePlayer() {
        videoPlayer.play()
    }

    fun seekTo(positionMs: Long) {
        videoPlayer.seekTo(positionMs)
    }

    /**
     * Stops playback; the view can load a playlist again. ExoPlayer itself is released when the
     * lifecycle the playlist was loaded with is destroyed.
     */
    open fun release() {
        castController.disconnect()
        videoPlayer.reset()
    }

    // PlayList

    override fun getPlaylistSize(): Int = videoPlayer.playlistSize()

    override fun getPlaylistPosition(): Int = videoPlayer.playlistPosition()

    override fun addItems(items: List<ContentItem>) {
        videoPlayer.addItems(items)
    }

    override fun playItem(item: ContentItem) {
        videoPlayer.playItem(item)
    }

    override fun playItemAt(position: Int) {
        videoPlayer.playItemAt(position)
    }

    override fun getUpNextClickedObservable(): Observable<ContentItem> = upNextClickedSubject.hide()

    // Playable

    override fun getPlayerStateObservable(): Observable<PlayerState> = videoPlayer.getPlayerStateObservable()

    override fun getFullscreenModeObservable(): Observable<FullscreenMode> = videoPlayer.getFullscreenModeObservable()

    override fun getAdEventObservable(): Observable<AdEvent> = videoPlayer.getAdEventObservable()

    // Ad overlays

    override fun getInteractiveAdPublisher(): PublishSubject<AdsEvent> = interactiveAdPublisher

    override fun getPauseAdPublisher(): PublishSubject<PauseAdEvent> = pauseAdPublisher

    /**
     * True once the pause ad showed, false again when playback goes on.
     */
    override fun isPauseAdOverlayVisible(): Observable<Boolean> = Observable.merge(
        pauseAdPublisher.filter { it == PauseAdEvent.Shown }.map { true },
        videoPlayer.getPlayerStateObservable().filter { it == PlayerState.Playing }.map { false }
    ).distinctUntilChanged()

    /**
     * The player the controls drive: it reports each control the viewer used.
     */
    private inner class InteractionReportingPlayer(player: VideoPlayer) : ForwardingPlayer(player.controller.player) {
        override fun play() {
            super.play()
            controlsInteractions.onNext(PlaybackEvent.Play)
        }

        override fun pause() {
            super.pause()
            controlsInteractions.onNext(PlaybackEvent.Pause)
        }

        override fun seekTo(positionMs: Long) {
            super.seekTo(positionMs)
            controlsInteractions.onNext(PlaybackEvent.Scrub)
        }

        override fun seekForward() {
            super.seekForward()
            controlsInteractions.onNext(PlaybackEvent.FastForward)
        }

        override fun seekBack() {
            super.seekBack()
            controlsInteractions.onNext(PlaybackEvent.Rewind)
        }
    }
}
