/*
 * Turns Cast framework and media router callbacks into cast events on one subject, and forwards
 * playback commands to the current session's remote client. Those commands do nothing when there
 * is no client. Route discovery follows the lifecycle given to bindFragment. The session listener
 * is added by initializeCast, so session events arrive only after that call. The client's status
 * and progress listeners attach on connect and detach when the session ends.
 */
package com.veltavo.player.cast.interactor

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.veltavo.player.cast.data.CastDevice
import com.veltavo.player.cast.data.CastMedia
import com.veltavo.player.cast.data.CastMediaItem
import com.veltavo.player.cast.data.CastMediaType
import com.veltavo.player.cast.events.CastEvent
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject

/**
 * The app's side of a cast session, over the Cast framework: the receivers in reach, the session
 * and its remote player, reported as cast events. Without the Cast framework on the device it
 * stays unconnected and finds no receivers.
 */
class CastInteractor(private val context: Context) : LifecycleObserver {

    /**
     * Asked for each time: Play services may come (or be updated) while the app runs.
     */
    private val castContext: CastContext?
        get() = runCatching { CastContext.getSharedInstance(context) }.getOrNull()
    private val mediaRouter: MediaRouter by lazy { MediaRouter.getInstance(context) }
    /**
     * Read anew each time; it is EMPTY while no cast context exists, and no route matches it then.
     */
    private val routeSelector: MediaRouteSelector
        get() = castContext?.mergedSelector ?: MediaRouteSelector.EMPTY

    /**
     * No replay: a subscriber sees only the events emitted after it subscribed.
     */
    private val castEvents = PublishSubject.create<CastEvent>()
    private val devicesSubject = BehaviorSubject.createDefault<List<CastDevice>>(emptyList())
    /**
     * Neither this subject nor the next has a default value, so subscribers hear nothing until the
     * first connection or route selection.
     */
    private val connectedDeviceSubject = BehaviorSubject.create<CastDevice>()
    private val selectedDeviceSubject = BehaviorSubject.create<CastDevice>()

    val devices: Observable<List<CastDevice>> = devicesSubject.hide()
    /**
     * Empty lists are filtered out, so subscribers are not told when the last receiver disappears.
     */
    val availableDevices: Observable<List<CastDevice>> = devicesSubject.filter { it.isNotEmpty() }
    val connectedDevice: Observable<CastDevice> = connectedDeviceSubject.hide()
    val selectedDevice: Observable<CastDevice> = selectedDeviceSubject.hide()

    /**
     * The id of the item last loaded on the receiver.
     */
    var currentMediaId: String? = null
        private set

    /**
     * True while the receiver plays an ad break.
     */
    var isPlayingAd: Boolean = false
        private set

    private var media: CastMedia? = null
    /**
     * Merged with later keys winning, and sent as JSON with every load.
     */
    private var customData: Map<String, String> = emptyMap()
    /**
     * Set by sendMessage from the message text and cleared by each setMediaItem.
     */
    private var playingNext = false
    private var lifecycle: Lifecycle? = null

    private val routerCallback = object : MediaRouter.Callback() {
        override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) = updateDevices()
        override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) = updateDevices()
        override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) = updateDevices()
        override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo) {
            selectedDeviceSubject.onNext(CastDevice(route.id, route.name))
        }
    }

    private val sessionListener = object : SessionManagerListener<CastSession> {
        override fun onSessionStarting(session: CastSession) {
            castEvents.onNext(CastEvent.DeviceConnecting(deviceName(session)))
        }

        // Started and resumed sessions go through the same setup, so a resumed session also gets
        // the client listeners and both connect events.
        override fun onSessionStarted(session: CastSession, sessionId: String) = onConnected(session)
        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) = onConnected(session)
        override fun onSessionStartFailed(session: CastSession, error: Int) {
            castEvents.onNext(CastEvent.Error(IllegalStateException("Cast session failed to start: $error")))
        }

        // Detaches both client listeners before reporting, then emits Completed with the
        // receiver's last estimated position.
        override fun onSessionEnded(session: CastSession, error: Int) {
            session.remoteMediaClient?.unregisterCallback(remoteCallback)
            session.remoteMediaClient?.removeProgressListener(progressListener)
            castEvents.onNext(CastEvent.Completed(session.remoteMediaClient?.approximateStreamPosition))
        }

        // Suspension and the other steps are ignored, so the client listeners stay attached while
        // a session is suspended.
        override fun onSessionEnding(session: CastSession) = Unit
        override fun onSessionResuming(session: CastSession, sessionId: String) = Unit
        override fun onSessionResumeFailed(session: CastSession, error: Int) = Unit
        override fun onSessionSuspended(session: CastSession, reason: Int) = Unit
    }

    private val remoteCallback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            // Reads the status from whatever client the current session has; with none, no event
            // is sent.
            val status = remoteClient()?.mediaStatus ?: return
            // Updated before the event goes out, so subscribers that read isPlayingAd see the new
            // value.
            isPlayingAd = status.isPlayingAd
            castEvents.onNext(
                when (status.playerState) {
                    MediaStatus.PLAYER_STATE_PLAYING -> CastEvent.Playing(media?.ads ?: emptyList())
                    // Paused maps to Stopped; there is no separate paused event.
                    MediaStatus.PLAYER_STATE_PAUSED -> CastEvent.Stopped
                    MediaStatus.PLAYER_STATE_BUFFERING, MediaStatus.PLAYER_STATE_LOADING -> CastEvent.Loading
                    // Only an idle state after finishing counts as Completed; playback that was
                    // cancelled, interrupted or failed gives Idle.
                    MediaStatus.PLAYER_STATE_IDLE -> if (status.idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                        CastEvent.Completed(remoteClient()?.approximateStreamPosition)
                    } else {
                        CastEvent.Idle
                    }
                    else -> CastEvent.Unknown
                }
            )
        }
    }

    /**
     * Called periodically while attached; it refreshes the ad flag before each PositionChanged.
     */
    private val progressListener = RemoteMediaClient.ProgressListener { progressMs, _ ->
        isPlayingAd = remoteClient()?.mediaStatus?.isPlayingAd == true
        castEvents.onNext(CastEvent.PositionChanged(progressMs))
    }

    /**
     * Starts following the cast session and the receivers in reach for this media.
     */
    fun initializeCast(media: CastMedia) {
        this.media = media
        // Merge example: saved {a=1} and media data {a=2, b=3} give {a=2, b=3}.
        customData = customData + media.customData
        castContext?.sessionManager?.addSessionManagerListener(sessionListener, CastSession::class.java)
        // A session that already exists is set up at once, since its start callbacks have already
        // passed.
        session()?.let { onConnected(it) }
        updateDevices()
    }

    fun bindFragment(activity: FragmentActivity) {
        // removeObserver sends no ON_STOP, so discovery started for the old lifecycle keeps
        // running until the new lifecycle stops.
        lifecycle?.removeObserver(this)
        // A lifecycle that has already started brings the new observer up to date, so
        // startDiscovery runs right away.
        lifecycle = activity.lifecycle.also { it.addObserver(this) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startDiscovery() {
        // Requests active scanning with the selector as it stands now, which is EMPTY if the cast
        // context is not yet available.
        mediaRouter.addCallback(routeSelector, routerCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY)
        updateDevices()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopDiscovery() {
        mediaRouter.removeCallback(routerCallback)
    }

    fun attachRouteButton(button: MediaRouteButton) {
        // When the Cast button setup throws, the selector is set on the button by hand instead.
        runCatching { CastButtonFactory.setUpMediaRouteButton(context, button) }
            .onFailure { button.routeSelector = routeSelector }
    }

    fun observeCastEvents(): Observable<CastEvent> = castEvents.hide()

    fun observePlayerEvents(): Observable<CastEvent> = castEvents.filter {
        it !is CastEvent.PositionChanged
    }

    fun isConnected(): Boolean = session()?.isConnected == true

    /**
     * Needs both a connected session and an item loaded through setMediaItem since the last
     * stopCasting.
     */
    fun isCasting(): Boolean = isConnected() && currentMediaId != null

    fun isPlaying(): Boolean = remoteClient()?.isPlaying == true

    fun isPlayingNext(): Boolean = playingNext

    /**
     * This command and the ones below do nothing without a remote client.
     */
    fun startCasting() {
        remoteClient()?.play()
    }

    fun pause() {
        remoteClient()?.pause()
    }

    fun seekTo(positionMs: Long) {
        remoteClient()?.seek(MediaSeekOptions.Builder().setPosition(positionMs).build())
    }

    fun stopCasting() {
        // Cleared first so isCasting turns false at once; passing true asks the framework to stop
        // the receiver's playback too.
        currentMediaId = null
        castContext?.sessionManager?.endCurrentSession(true)
    }

    /**
     * Sends a command to the receiver on the app's message channel.
     */
    fun sendMessage(message: String) {
        // Assigned before the send, so it changes even when no session exists to take the message;
        // it is true when PLAY_NEXT appears anywhere in the text.
        playingNext = message.contains(PLAY_NEXT)
        session()?.sendMessage(NAMESPACE, message)
    }

    fun setCustomData(data: Map<String, String>) {
        customData = customData + data
    }

    /**
     * Loads the item on the receiver at its start position, with the custom data set so far.
     */
    fun setMediaItem(item: CastMediaItem) {
        // Without a client nothing changes: no id is stored and no Notice is sent.
        val client = remoteClient() ?: return
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            putString(MediaMetadata.KEY_TITLE, item.mediaMetadata.title)
            putString(MediaMetadata.KEY_SUBTITLE, item.mediaMetadata.description)
        }
        // contentId is sent when it is not empty, else the item id; the stream duration is set
        // only when the runtime is known.
        val info = MediaInfo.Builder(item.contentId.ifEmpty { item.id })
            .setStreamType(if (item.mediaType == CastMediaType.Live) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
            .setMetadata(metadata)
            .apply { item.runtimeMs?.let { setStreamDuration(it) } }
            .build()
        // Set as soon as the request is sent; the load's result is not awaited.
        currentMediaId = item.id
        playingNext = false
        // Starts playing on load at the position held in posterUrl, with the merged custom data as
        // a JSON object.
        client.load(
            MediaLoadRequestData.Builder()
                .setMediaInfo(info)
                .setAutoplay(true)
                .setCurrentTime(item.mediaMetadata.posterUrl)
                .setCustomData(JSONObject(customData))
                .build()
        )
        castEvents.onNext(CastEvent.Notice(item.id))
    }

    /**
     * Turns the receiver's caption track for the language on or off.
     */
    fun loadMedia(languageCode: String, enable: Boolean) {
        selectTextTrack(languageCode, enable)
    }

    /**
     * A null language takes the first caption track of any language.
     */
    fun playMedia(languageCode: String?, enable: Boolean) {
        selectTextTrack(languageCode, enable)
    }

    private fun selectTextTrack(languageCode: String?, enable: Boolean) {
        val client = remoteClient() ?: return
        val tracks = client.mediaInfo?.mediaTracks.orEmpty()
        // Enabling picks the first text track that matches. Example: with audio id 1, English text
        // id 2 and French text id 3, "fr" gives [3] and "de" gives [], the same as disabling.
        val ids = if (enable) {
            tracks.filter { it.type == MediaTrack.TYPE_TEXT && (languageCode == null || it.language == languageCode) }
                .take(1).map { it.id }
        } else {
            emptyList()
        }
        client.setActiveMediaTracks(ids.toLongArray())
    }

    private fun onConnected(session: CastSession) {
        val device = CastDevice(session.castDevice?.deviceId ?: "", deviceName(session))
        connectedDeviceSubject.onNext(device)
        session.remoteMediaClient?.let {
            it.registerCallback(remoteCallback)
            it.addProgressListener(progressListener, PROGRESS_INTERVAL_MS)
        }
        // The player hands its item over on DeviceConnecting, and only to a connected session: the
        // one sent while the session was starting came too early, so it is sent again now.
        castEvents.onNext(CastEvent.DeviceConnecting(device.name))
        castEvents.onNext(CastEvent.DeviceConnected(device.name))
    }

    private fun updateDevices() {
        // Keeps every route other than the default one that matches the cast selector.
        devicesSubject.onNext(
            mediaRouter.routes
                .filter { !it.isDefault && it.matchesSelector(routeSelector) }
                .map { CastDevice(it.id, it.name) }
        )
    }

    private fun deviceName(session: CastSession): String = session.castDevice?.friendlyName ?: ""

    /**
     * Goes through castContext each time, so it is null when the framework is unavailable.
     */
    private fun session(): CastSession? = castContext?.sessionManager?.currentCastSession

    private fun remoteClient(): RemoteMediaClient? = session()?.remoteMediaClient

    companion object {
        const val NAMESPACE = "urn:x-cast:com.veltavo.player"
        private const val PLAY_NEXT = "PLAY_NEXT"
        private const val PROGRESS_INTERVAL_MS = 1000L
    }
}
