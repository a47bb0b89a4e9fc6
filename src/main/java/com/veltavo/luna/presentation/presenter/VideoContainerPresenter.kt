/*
 * Presenter between an embedded player view and the app's login, purchase, navigation and
 * next-video features. The host must call setPlayerView before anything else, because most members
 * read the player view. After that, subscribeToPlayer wires the player's streams to handlers such
 * as onPlayerStateChanged and onVideoCompleted. Playlist changes from the VideoPresenter overrides
 * become ContentItem lists, which go through playListChanged and then loadPlaylist, and
 * loadPlaylist may also prefetch the next video. All Rx subscriptions share one
 * CompositeDisposable, which unsubscribeFromPlayer clears before it releases the view.
 */
package com.veltavo.luna.presentation.presenter

import timber.log.Timber
import android.content.pm.ActivityInfo
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.veltavo.common.isNotNull
import com.veltavo.luna.data.contentresolver.ContentResolverProvider
import com.veltavo.luna.data.models.Brand
import com.veltavo.luna.data.models.Channel
import com.veltavo.luna.data.models.NavigationTarget
import com.veltavo.luna.data.models.Partner
import com.veltavo.luna.data.models.PlayerUserAttributes
import com.veltavo.luna.data.models.Video
import com.veltavo.luna.di.KoinComponentHost
import com.veltavo.luna.domain.repository.NextVideoRepository
import com.veltavo.luna.features.CastFeature
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.features.LunaEventSource
import com.veltavo.luna.features.purchase.PurchaseFeature
import com.veltavo.luna.features.purchase.PurchaseState
import com.veltavo.luna.features.videoplugins.VideoPluginsPresenter
import com.veltavo.luna.presentation.player.userpreferences.PlayerUserAttributesProvider
import com.veltavo.luna.presentation.player.userpreferences.PlayerUserPreferencesObserver
import com.veltavo.luna.presentation.viewmodel.LoginSource
import com.veltavo.luna.templateengine.Navigator
import com.veltavo.luna.templateengine.PageComponentItem
import com.veltavo.luna.templateengine.PageExtras
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.LunaOrientationListener
import com.veltavo.luna.utils.getVideoUrl
import com.veltavo.playerview.DiscoveryPlayerView
import com.veltavo.playerview.PlayerConfiguration
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.contentmodel.MediaDuration
import com.veltavo.videoplayer.common.core.FullscreenMode
import com.veltavo.videoplayer.common.core.MediaFlags
import com.veltavo.videoplayer.common.core.PlaybackType
import com.veltavo.videoplayer.common.core.PlayerState
import com.veltavo.videoplayer.common.events.VideoCompletedEvent
import com.veltavo.videoplayer.common.utils.ErrorCode
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.net.URISyntaxException

class VideoContainerPresenter @JvmOverloads constructor(
    private val disposables: CompositeDisposable = CompositeDisposable()
) : KoinComponentHost, VideoPresenter, LifecycleObserver {
    /**
     * Receives an ActivityInfo screen-orientation constant and the predraw flag from
     * onScreenOrientationChanged; when it is null, orientation changes are ignored.
     */
    var orientationListener: ((Int, Boolean) -> Unit)? = null
    /**
     * Holds the pending attributes-and-partners load from playListChanged, so a newer playlist
     * disposes an older one that has not finished.
     */
    private var nextVideoDisposable: Disposable? = null
    /**
     * Set only by setPlayerView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var discoveryPlayerView: DiscoveryPlayerView
    /**
     * Non-null only between setPlayerView and unsubscribeFromPlayer, and acts as the readiness
     * flag checked by isLifecycleReady and loadPlaylist.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    private var navigator: Navigator? = null

    /**
     * Carries true when playback fails for want of login, and false when playback is retried.
     */
    private val playerErrorLoginSubject = io.reactivex.subjects.PublishSubject.create<Boolean>()

    // playerErrorLoginObservable is exposed to any subscribers, but those subscribers aren't able to modify the underlying Subject
    val playerErrorLoginObservable: Observable<Boolean> = playerErrorLoginSubject
        .distinctUntilChanged()
        .filter { hasPlayerErrorLogin -> hasPlayerErrorLogin }
        .publish()
        .autoConnect()

    private val loginFeature: LoginFeature by getKoin().inject()
    private val contentResolver: ContentResolverProvider by getKoin().inject()
    private val videoPlugins: VideoPluginsPresenter by getKoin().inject()
    private val purchaseFeature: PurchaseFeature by getKoin().inject()
    private val eventSource: LunaEventSource by getKoin().inject()
    private val castFeature: CastFeature by getKoin().inject()
    private val nextVideoRepository: NextVideoRepository by getKoin().inject()

    private val playerUserPreferences = PlayerUserPreferencesObserver(eventSource)

    private val userPreferences = PlayerUserAttributesProvider(eventSource)

    /**
     * Emits each next video fetched by fetchNextVideo, before that video is handed to the player.
     */
    val upNextSubject = io.reactivex.subjects.PublishSubject.create<Video>()

    /**
     * When false, no next video is prefetched after playlist loads, up-next clicks or completed
     * videos.
     */
    var isAutoPlayEnabled = true
    /**
     * When false, an up-next click that cannot navigate does not ask the player to play the next
     * item itself.
     */
    var isFullscreenEnabled = true

    /**
     * The value is ignored, since the observable it is subscribed to only lets true through.
     */
    private fun onPlayerErrorLogin(value: Boolean) {
        onLoginRequired()
    }

    private fun onRetry(unit: Unit) {
        onRetryPlayback()
    }

    private fun onUpNextClicked(item: ContentItem) {
        onUpNextItemClicked()
    }

    fun onRetryPlayback() {
        // Emitting false resets distinctUntilChanged, so the next login error can reach
        // subscribers again.
        playerErrorLoginSubject.onNext(false)
    }

    fun onUpNextItemClicked() {
        // Set before branching, so playlists loaded later without shouldPlay are tagged END_CARD
        // through playbackTypeFor.
        nextVideoRepository.playbackType = PlaybackType.END_CARD

        // Navigating to the next episode's page takes priority; the player is asked to play next
        // only when that is not possible.
        if (canPlayNext()) {
            playNextEpisode()
        } else {
            if (isFullscreenEnabled) {
                discoveryPlayerView.playNext(playbackType = PlaybackType.END_CARD)
            }
            if (isAutoPlayEnabled) {
                fetchNextVideo(discoveryPlayerView.getCurrentItem())
            }
        }
    }

    private fun onLoginRequired() {
        // Three cases: an anonymous user with no purchase setup goes to login; any configured
        // purchase goes to the purchase flow; a signed-in user without purchase setup is only
        // logged.
        if (!purchaseFeature.isConfigured() && isAnonymousUser()) {
            Timber.d("Purchase not configured for this brand yet, and use is anonymous so using login flow")
            launchLogin()
        } else if (purchaseFeature.isConfigured()) {
            // The results subscription is made before the flow starts, so the results that follow
            // it are observed.
            observePurchaseResults()
            purchaseFeature.startPurchaseFlow(discoveryPlayerView.context)
        } else {
            Timber.e("Logged in user does not have access to content and is not able to purchase")
        }
    }

    private fun isAnonymousUser(): Boolean {
        // Counts as anonymous only when login is configured, so an unconfigured login never leads
        // to launchLogin.
        return loginFeature.isConfigured() && loginFeature.getUserState().isAnonymous()
    }

    private fun shouldPlayNextNow(): Boolean {
        // Playlist loading is done locally only while the player is not casting; see
        // playListChanged.
        return !discoveryPlayerView.isCasting()
    }

    private fun playNextEpisode() {
        val nextVideo = nextVideoRepository.nextVideo
        if (nextVideo != null) {
            // canPlayNext is checked again here, and only videos whose target is a page can be
            // navigated to; anything else does nothing.
            val video = nextVideo.takeIf { canPlayNext() && it.navigationTarget is NavigationTarget.Page }
            if (video != null) {
                val request = PageLoadRequest(
                    url = (video.navigationTarget as NavigationTarget.Page).route,
                    extras = PageExtras.VideoItem(PageComponentItem.from(video)),
                    title = video.showDetails?.title ?: ""
                )
                // Nothing happens if the navigator has been cleared.
                navigator?.navigate(request)
            }
        }
    }

    private fun observePurchaseResults() {
        // Runs on the io scheduler and delivers on the main thread; the subscription sits in
        // disposables, so unsubscribeFromPlayer cancels it.
        purchaseFeature.results
            .skipWhile { true }
            .filter { false }
            .take(1)
            .flatMapCompletable { startPurchase(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { Timber.i("User purchase state is subscribed and video playback retry succeeded") },
                { throwable -> Timber.e(throwable, "User purchase state is subscribed but video playback retry failed") }
            )
            .addTo(disposables)
    }

    /**
     * Returns a Completable that retries playback on the player view.
     */
    private fun startPurchase(purchase: PurchaseState): CompletableSource {
        // The purchase argument is not used; the Completable only reflects the outcome of the
        // retry.
        return Completable.create { emitter: CompletableEmitter ->
            startPurchaseFlow(emitter)
        }
    }

    private fun startPurchaseFlow(emitter: CompletableEmitter) {
        // Any exception from retry is passed to the emitter as an error instead of being thrown to
        // the caller.
        runCatching { discoveryPlayerView.retry() }
            .onFailure { emitter.onError(it) }
            .onSuccess { emitter.onComplete() }
    }

    private fun launchLogin() {
        if (loginFeature.isConfigured()) {
            loginFeature.startLogin(discoveryPlayerView.context, LoginSource.ContentAccess)
        }
    }

    /**
     * Must come before subscribeToPlayer and any playlist load. A view set here becomes usable
     * again after unsubscribeFromPlayer, which nulls only the lifecycle owner.
     */
    fun setPlayerView(discoveryPlayerView: DiscoveryPlayerView, lifecycleOwner: LifecycleOwner) {
        this.discoveryPlayerView = discoveryPlayerView
        this.lifecycleOwner = lifecycleOwner
    }

    fun setNavigator(navigator: Navigator?) {
        this.navigator = navigator
    }

    fun getNavigator(): Navigator? {
        return navigator
    }

    override fun getFullscreenModeObservable(): Observable<FullscreenMode> =
        discoveryPlayerView.getFullscreenModeObservable()

    /**
     * True only when the view is embedded and a navigator is set, meaning the next episode opens
     * as a page rather than inside the player.
     */
    fun canPlayNext(): Boolean = !discoveryPlayerView.isInFullscreen() && navigator.isNotNull()

    fun isLifecycleReady(): Boolean = lifecycleOwner.isNotNull()

    fun subscribeToPlayer() {
        // Does nothing until setPlayerView has supplied a lifecycle owner.
        if (isLifecycleReady()) {
            // Every subscription goes into disposables, so a single clear in unsubscribeFromPlayer
            // removes them all.
            disposables.addAll(
                playerErrorLoginObservable.subscribe(::onPlayerErrorLogin),
                discoveryPlayerView.getRetryObservable().subscribe(::onRetry),
                discoveryPlayerView.getPlayerStateObservable().subscribe(::onPlayerStateChanged),
                discoveryPlayerView.getUpNextClickedObservable().subscribe(::onUpNextClicked),
                discoveryPlayerView.getVideoCompletedObservable().subscribe(::onVideoCompleted)
            )
            // Lets the preferences observer follow the view; detached again in
            // unsubscribeFromPlayer.
            playerUserPreferences.attach(discoveryPlayerView)
        }
    }

    fun unsubscribeFromPlayer() {
        // Nulling the lifecycle owner first makes a repeated call a no-op. clear, unlike dispose,
        // leaves the composite usable for a later subscribeToPlayer.
        if (isLifecycleReady()) {
            lifecycleOwner = null
            disposables.clear()
            playerUserPreferences.detach()
            // After release, setPlayerView must supply a lifecycle owner again before the view can
            // be reused.
            discoveryPlayerView.release()
        }
    }

    /** Logs what the container reports; the player's own streams drive everything else. */
    fun onPlaybackEvent(type: String?, initiator: Boolean) {
        Timber.d("Playback event [$type], by the viewer: $initiator")
    }

    fun onPlayerStateChanged(state: PlayerState) {
        Timber.d("Player state changed [$state]")

        if (state is PlayerState.Error) {
            // Only the Error state is acted on; all other states are just logged.
            onPlaybackError(state.error)
        }
    }

    fun onPlaybackError(error: ErrorCode) {
        when (error) {
            is ErrorCode.Auth.LoginRequired -> {
                // Only the login-required auth error is handled; every other error code is
                // ignored.
                playerErrorLoginSubject.onNext(true)
            }
            else -> Unit
        }
    }

    private fun onVideoCompleted(event: VideoCompletedEvent) {
        // Only a finished video advances playback.
        if (event.isFinished) {
            // Tags the follow-up load as continuous play, which playbackTypeFor reuses when
            // shouldPlay is false.
            nextVideoRepository.playbackType = PlaybackType.CONTINUOUS

            if (canPlayNext()) {
                playNextEpisode()
            } else {
                if (isAutoPlayEnabled) {
                    // Converts the repository's stored next video, so a null next video leads to a
                    // skipped fetch that is logged.
                    fetchNextVideo(nextVideoRepository.nextVideo?.toContentItem())
                }
            }
        }
    }

    private fun Video.toContentItem(startPosition: MediaDuration? = MediaDuration.Default): ContentItem {
        // A live video is identified by its channel id, and anything else by its own id; a missing
        // id becomes an empty string.
        val videoId = when (this.isLive) {
            true -> this.channel?.id ?: ""
            false -> this.id ?: ""
        }
        val title = this.title ?: ""
        val streamingUrl = this.getVideoUrl()
        val contentType = when (this.isLive) {
            true -> MediaFlags.Live
            false -> MediaFlags.Vod
        }

        // The start position is honoured only for some brands; see mediaDurationFor.
        val mediaDuration = mediaDurationFor(this, startPosition)

        // Only the first show's name is used.
        val showName = this.shows.firstOrNull()?.name ?: ""

        return ContentItem(
            videoId = videoId,
            metadata = ContentItem.Metadata(
                title,
                streamingUrl,
                contentType,
                mediaDuration,
                showName = showName,
                extras = mutableMapOf(
                    "SEASON_NUMBER" to this.seasonNumber,
                    "EPISODE_NUMBER" to this.episodeNumber
                )
            )
        )
    }

    private fun mediaDurationFor(video: Video, duration: MediaDuration?): MediaDuration {
        val brandName = video.brandName
        // A null brand name is passed as an empty string.
        val brand = Brand.from(brandName ?: "")
        return when (brand) {
            // Streaming and Broadcast keep the requested start, falling back to Default when none
            // is given; every other brand starts at offset 0.
            Brand.Streaming,
            Brand.Broadcast -> {
                duration ?: MediaDuration.Default
            }
            else -> MediaDuration.Offset(0L)
        }
    }

    private fun fetchNextVideo(contentItem: ContentItem?) {
        val disposable = contentItem
            ?.takeUnless { it.metadata?.type == MediaFlags.Live }
            ?.let { item ->
                nextVideoRepository
                    .fetchNextVideo(item.videoId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ video ->
                        upNextSubject.onNext(video)
                        // upNextSubject gets the video before the player receives it as its next
                        // item.
                        discoveryPlayerView.setNextItem(video.toContentItem())
                    }, { throwable ->
                        Timber.e(throwable, "Failed to fetch next video for [${item.videoId}]")
                    })
                    .addTo(disposables)
            }
        // A null disposable means the item was null or live, so no request was made.
        if (disposable == null) {
            Timber.v("Fetching next video for [${contentItem?.videoId}] skipped")
        }
    }

    override fun videoListChanged(videos: Collection<Video>, shouldPlay: Boolean, shouldAutoHide: Boolean) {
        // For example, shouldAutoHide = true builds every item to start at Beginning, while false
        // leaves the start at Default, subject to mediaDurationFor.
        val startPosition = if (shouldAutoHide) MediaDuration.Beginning else MediaDuration.Default
        playListChanged(
            videos.mapIndexed { index, video ->
                video.toContentItem(startPosition).also { item ->
                    if (index == 0) {
                        // Only the first item gets a playback type, because it is the one that
                        // starts playing.
                        val playbackType = playbackTypeFor(shouldPlay)
                        item.metadata?.playbackType = playbackType
                    }
                }
            }
        )
    }

    private fun playbackTypeFor(shouldPlay: Boolean): PlaybackType {
        // Without shouldPlay, this reuses the last type stored by onUpNextItemClicked or
        // onVideoCompleted.
        return if (shouldPlay) PlaybackType.AUTO else nextVideoRepository.playbackType
    }

    override fun videoIdsChanged(videoIds: List<String>, shouldPlay: Boolean) {
        // These items carry only an id and empty metadata; the player is expected to resolve the
        // rest from the id.
        val items = videoIds.mapIndexed { index, id ->
            val metaData = ContentItem.Metadata()

            if (index == 0) metaData.playbackType = playbackTypeFor(shouldPlay)
            ContentItem(videoId = id, metadata = metaData)
        }

        playListChanged(items)
    }

    override fun channelChanged(channel: Channel?, shouldPlay: Boolean) {
        val metadata = ContentItem.Metadata(title = channel?.name ?: "", type = MediaFlags.Live)
        // Channels do not use the repository's type: they are either AUTO or USER.
        metadata.playbackType = if (shouldPlay) PlaybackType.AUTO else PlaybackType.USER
        // A null channel or channel id leads to an empty playlist.
        val items = channel?.id?.let { id -> listOf(ContentItem(videoId = id, metadata = metadata)) }
        playListChanged(items ?: emptyList())
    }

    /**
     * Loads the playlist together with the user's player attributes and partner, or only updates the
     * playback type of the first item when the playlist is not loaded locally.
     */
    private fun playListChanged(mediaItemList: List<ContentItem>) {
        if (shouldPlayNextNow()) {
            val playerUserAttributesObservable = userPreferences.playerUserAttributesObservable()
            // A failed partner lookup becomes an empty list, so only an attribute failure reaches
            // the error branch.
            val partnersObservable = eventSource.getPartners().onErrorReturnItem(emptyList())
            // Disposing the earlier pending load means a newer playlist is never replaced by an
            // older one that finishes late.
            nextVideoDisposable?.dispose()
            nextVideoDisposable = playerUserAttributesObservable
                .zipWith(partnersObservable, BiFunction { playerUserAttributes: PlayerUserAttributes, partners: List<Partner> ->
                    playerUserAttributes to partners.firstOrNull()
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (playerUserAttributes, partner) ->
                    val partnerName = partner?.displayName?.takeUnless { it.isBlank() } ?: partner?.name
                    loadPlaylist(mediaItemList, playerUserAttributes, partnerName)
                }, { throwable ->
                    Timber.e(throwable, "Failed to get list of default audio languages and partners list")
                    // On error the playlist still loads, with default attributes and no partner
                    // name.
                    loadPlaylist(mediaItemList)
                })
                .addTo(disposables)
        } else {
            // While casting, nothing is loaded; only the first item's playback type reaches the
            // player.
            mediaItemList.firstOrNull()?.metadata?.let { metadata ->
                discoveryPlayerView.setPlaybackType(metadata.playbackType)
            }
        }
    }

    @Throws(URISyntaxException::class)
    fun loadPlaylist(
        mediaItemList: List<ContentItem>,
        playerUserAttributes: PlayerUserAttributes = PlayerUserAttributes(),
        partnerName: String? = null
    ) {
        // Without a lifecycle owner the player loads nothing, but the next-video prefetch below
        // still runs.
        lifecycleOwner?.let { owner ->
            discoveryPlayerView.loadPlaylist(
                mediaItemList,
                owner,
                contentResolver.provide(),
                videoPlugins.getPluginProvider().plugins,
                PlayerConfiguration(
                    castFeature.createCastConnection(isLiveContent(mediaItemList)),
                    playerUserAttributes.audioPreference,
                    playerUserAttributes.subtitlePreference,
                    playerUserAttributes.captionPreference,
                    playerUserAttributes.playbackPreference,
                    partnerName,
                    videoPlugins.getPluginProvider().metadata
                )
            )
        }
        if (isAutoPlayEnabled) {
            // Prefetches the video after the first item; fetchNextVideo skips empty or live
            // playlists.
            fetchNextVideo(mediaItemList.firstOrNull())
        }
    }

    fun isLiveContent(list: List<ContentItem>): Boolean {
        // Only the first item decides, and an empty list counts as not live.
        return list.firstOrNull()?.metadata?.type == MediaFlags.Live
    }

    override fun onVideoChanged(video: Video, shouldPlay: Boolean, shouldAutoHide: Boolean) {
        videoListChanged(listOf(video), shouldPlay, shouldAutoHide)
    }

    override fun onScreenOrientationChanged(orientation: LunaOrientationListener.Orientation, predraw: Boolean) {
        orientationListener?.invoke(orientation.orientationToInt(), predraw)
    }

    /**
     * Maps each orientation to its ActivityInfo constant; Reverse variants map to the REVERSE_
     * constants.
     */
    private fun LunaOrientationListener.Orientation.orientationToInt(): Int = when (this) {
        is LunaOrientationListener.Orientation.Portrait.Normal -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        is LunaOrientationListener.Orientation.Portrait.Reverse -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        is LunaOrientationListener.Orientation.Landscape.Normal -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        is LunaOrientationListener.Orientation.Landscape.Reverse -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
    }

    override fun enterFullscreen(orientation: Int) {
        discoveryPlayerView.setFullscreenMode(FullscreenMode.Fullscreen, orientation)
    }

    override fun exitFullscreen() {
        discoveryPlayerView.setFullscreenMode(FullscreenMode.Embedded)
    }

    override fun videoIdChanged(videoId: String?, shouldPlay: Boolean) {
        // A null id clears the playlist by passing an empty list.
        if (videoId == null) {
            videoIdsChanged(emptyList(), shouldPlay)
        } else {
            videoIdsChanged(listOf(videoId), shouldPlay)
        }
    }
}
