/*
 * Keeps a cast receiver in step with the local playlist. setMedia builds the pipeline: each
 * resolved playlist item is pushed into a BehaviorSubject and cast initialization starts. Every
 * cast event then re-reads the latest item from that subject. The item is loaded to the receiver
 * only if it is castable and the receiver is not already busy with it. Receiver player events and
 * position updates are recorded in lastCastEvent, currentMediaId and positionMs, which those
 * checks read. Most other CastController calls go straight to the CastInteractor, and disconnect
 * releases the observer and drops every subscription.
 */
package com.veltavo.cast

import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.exoplayer.ExoPlaybackController
import com.veltavo.player.cast.data.CastDevice
import com.veltavo.player.cast.data.CastMedia
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.playlist.PlaylistItemResolver
import com.veltavo.utils.addTo
import com.veltavo.utils.log.Logger
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.core.PlaybackType
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * The CastSessionManager is an implementation of the [CastController].
 * Its purpose is to drive changes in the cast receiver for a chromecast device.
 */
internal class CastSessionManager(
    private val castInteractor: CastInteractor,
    private val castEventObserver: CastObserver,
    private val playlistItemResolver: PlaylistItemResolver,
    private val exoPlayerWrapper: ExoPlaybackController
) : CastController, CastObserver by castEventObserver {

    /**
     * Written by setDeviceName and sent to the receiver as preferredTextLanguage, or as an empty
     * string when null.
     */
    var preferredLanguage: String? = null
    private var lastCastEvent: CastEvent? = null
    private var positionMs: Long = 0L
    /**
     * Captured just before each new item is emitted, so the castable check judges that item by
     * whether casting was on when it arrived.
     */
    private var wasCastingWhenPreviousItemPlayed: Boolean = false
    /**
     * Set by Notice events and cleared by Playing, so after a Notice for an item that same item is
     * not loaded again.
     */
    private var currentMediaId: String? = null
    private val disposables = CompositeDisposable()
    /**
     * A BehaviorSubject replays its latest item to each new subscriber, which the switchMap below
     * depends on.
     */
    private val mediaItemSubject = io.reactivex.subjects.BehaviorSubject.create<ContentItem>()

    override fun bindFragment(fragmentActivity: FragmentActivity) {
        castInteractor.bindFragment(fragmentActivity)
    }

    override fun setMedia(media: CastMedia) {
        playlistItemResolver.observeMediaItems().subscribe {
            initializeCast(media, it)
        }.addTo(disposables)
        // On every cast event the switchMap resubscribes to mediaItemSubject, so the current item
        // is re-evaluated at once, and any item emitted later also flows through until the next
        // event.
        castEventObserver.observeEvents()
            .switchMap { mediaItemSubject }
            .filter { isCastablePlayback(it) }
            .subscribe { loadMediaIfNeeded(it) }
            .addTo(disposables)
        castEventObserver.observePosition().subscribe { updatePosition(it) }.addTo(disposables)

        castInteractor
            .observePlayerEvents()
            .subscribe { updateCastState(it) }
            .addTo(disposables)

        // connect is called only after all the subscriptions above are registered.
        castEventObserver.connect()
    }

    private fun initializeCast(media: CastMedia, item: ContentItem) {
        wasCastingWhenPreviousItemPlayed = isConnected()
        Logger.log("initializeCast wasCastingWhenPreviousItemPlayed: $wasCastingWhenPreviousItemPlayed")
        // The item is emitted before initializeCast, so the subject already holds it when the
        // interactor starts.
        mediaItemSubject.onNext(item)
        castInteractor.initializeCast(media)
    }

    private fun isCastablePlayback(mediaItem: ContentItem): Boolean {
        Logger.log("playbackType for ${mediaItem.videoId} is ${mediaItem.contentMetadata?.playbackType} wasCastingWhenPreviousItemPlayed: $wasCastingWhenPreviousItemPlayed")
        // Without earlier casting every item passes. With it, CONTINUOUS and END_CARD items are
        // held back, while a missing playback type still passes.
        if (!wasCastingWhenPreviousItemPlayed) return true
        val playbackType = mediaItem.contentMetadata?.playbackType
        return playbackType != PlaybackType.CONTINUOUS && playbackType != PlaybackType.END_CARD
    }

    private fun loadMediaIfNeeded(item: ContentItem) {
        // Loading is skipped while the last event is Notice or Loading, or when the item matches
        // currentMediaId. For example, after a Notice for id A, neither A nor B loads until
        // another event type arrives.
        if (lastCastEvent !is CastEvent.Notice && lastCastEvent !is CastEvent.Loading && currentMediaId != item.videoId) {
            Logger.log("Loading media ${item.videoId}, state: $lastCastEvent")
            loadMediaItem(item)
        }
    }

    private fun updatePosition(it: CastObserver.CastData.PositionEvent) {
        positionMs = it.positionMs
    }

    private fun updateCastState(it: CastEvent) {
        lastCastEvent = it
        when (it) {
            is CastEvent.Notice -> currentMediaId = it.mediaId
            is CastEvent.Playing -> currentMediaId = null
            else -> Unit
        }
    }

    private fun loadMediaItem(playerMediaItem: ContentItem) {
        // Even after the checks above, nothing is sent when no device is connected or the
        // interactor already holds this video id.
        if (!isConnected()) return
        if (castInteractor.currentMediaId != playerMediaItem.videoId) {
            castInteractor.setCustomData(mapOf("preferredTextLanguage" to (preferredLanguage ?: "")))
            // The start position is the local player's content-time position read with isLive =
            // true, and the mapper uses it only when it is positive.
            castInteractor.setMediaItem(
                CastMappers.getMediaItemMapper()(
                    playerMediaItem,
                    exoPlayerWrapper.getPlayerPositionInContentTime(isLive = true)
                )
            )
        }
    }

    override fun disconnect() {
        castEventObserver.release()
        // clear() keeps the container usable so a later setMedia can subscribe again, and
        // mediaItemSubject keeps its last item.
        disposables.clear()
    }

    /**
     * Returns the last value from the position stream, or 0 before any has arrived.
     */
    override fun getPosition() = positionMs

    override fun getDevices(): Observable<List<CastDevice>> = castInteractor.devices

    override fun isConnected(): Boolean = castInteractor.isConnected()

    override fun startCasting() {
        castInteractor.startCasting()
    }

    override fun seekTo(positionMs: Long) {
        castInteractor.seekTo(positionMs)
    }

    override fun pause() {
        castInteractor.pause()
    }

    override fun isPlaying(): Boolean = castInteractor.isPlaying()

    override fun getConnectedDevice() = castInteractor.connectedDevice

    override fun getSelectedDevice() = castInteractor.selectedDevice

    override fun getAvailableDevices() = castInteractor.availableDevices

    override fun loadMedia(languageCode: String, enable: Boolean) {
        castInteractor.loadMedia(languageCode, enable)
    }

    override fun attachRouteButton(customCastButton: MediaRouteButton) {
        castInteractor.attachRouteButton(customCastButton)
    }

    override fun setDeviceName(deviceName: String?) {
        // The value is only stored here and reaches the receiver on the next loadMediaItem.
        preferredLanguage = deviceName
    }

    override fun playMedia(s: String?, enable: Boolean) {
        castInteractor.playMedia(s, enable)
    }

    companion object
}
