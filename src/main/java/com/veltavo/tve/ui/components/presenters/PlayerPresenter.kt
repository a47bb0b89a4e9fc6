/*
 * Turns the streams of an AppPlayerView into LiveData for the player UI. Control interactions,
 * up-next clicks and ad Learn More clicks all feed one controlsState stream. Ad start and end
 * events drive adPlaying and the stored click URL, fullscreen mode becomes a boolean, and player
 * state goes to the injected error reporter. bindPlayerView wires all five streams at once, and
 * each subscription is handed to the shared disposables that dispose() clears. Values are sent
 * with postValue, so the Rx callbacks may run on any thread.
 */
package com.veltavo.tve.ui.components.presenters

import androidx.lifecycle.LiveData
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.playerview.AppPlayerView
import com.veltavo.tve.data.reporting.PlayerErrorReporter
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.UiUtils
import com.veltavo.utils.DisposableUtils
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.core.FullscreenMode
import com.veltavo.videoplayer.common.core.PlayerState
import com.veltavo.videoplayer.common.events.PlaybackEvent
import com.veltavo.videoplayer.common.plugin.ads.AdEvent
import com.veltavo.videoplayer.common.plugin.ads.AdInfo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

class PlayerPresenter : KoinComponent {

    /**
     * Resolved from Koin on the first read of reporting, so a PlayerErrorReporter definition must
     * be registered before subscribePlayerState runs.
     */
    private val reportingLazy = inject<PlayerErrorReporter>()
    val reporting: PlayerErrorReporter
        get() = reportingLazy.value

    private val disposables = CompositeDisposable()

    private val _controlsState = SingleLiveEvent<ControlType>()
    val controlsState: LiveData<ControlType>
        get() = _controlsState

    /**
     * Puts controlsState back to NONE, a value that no playback event mapping produces.
     */
    fun resetControlsState() {
        _controlsState.postValue(ControlType.NONE)
    }

    private val _adPlaying = SingleLiveEvent<Boolean>()
    val adPlaying: LiveData<Boolean>
        get() = _adPlaying

    /**
     * A plain field, not LiveData: it changes silently on each ad start or break start, so readers
     * must fetch it when they need it.
     */
    private var _adClickUrl: String = ""
    val adClickUrl: String
        get() = _adClickUrl

    private val _fullscreen = SingleLiveEvent<Boolean>()
    val fullscreen: LiveData<Boolean>
        get() = _fullscreen

    fun clearAdPlaying() {
        _adPlaying.postValue(false)
    }

    /**
     * Disposes what bindPlayerView subscribed; the player widgets call it when their screen is
     * destroyed.
     */
    fun dispose() {
        disposables.clear()
    }

    /**
     * Binds a [AppPlayerView] to always-on UI/Analytic features such as control visibility
     * and error reporting.
     */
    fun bindPlayerView(discoveryPlayerView: AppPlayerView) {
        // Existing subscriptions are kept, so binding a second view without dispose() leaves both
        // views feeding the same LiveData.
        subscribePlaybackEvents(discoveryPlayerView.playerControlsInteractionObservable)
        subscribeAdEvents(discoveryPlayerView.adEventObservable)
        subscribeUpNextClicks(discoveryPlayerView.upNextClickedObservable)
        subscribePlayerState(discoveryPlayerView.playerStateObservable)
        subscribeFullscreenMode(discoveryPlayerView.fullscreenModeObservable)
    }

    fun subscribePlaybackEvents(playbackEvent: Observable<PlaybackEvent>) {
        disposables.add(
            playbackEvent.subscribe(
                {
                    // Events without a mapping return from the lambda early, so nothing is posted
                    // and controlsState keeps its last value.
                    _controlsState.postValue(
                        when (it) {
                            PlaybackEvent.Play -> ControlType.PLAY
                            PlaybackEvent.Pause -> ControlType.PAUSE
                            PlaybackEvent.FastForward -> ControlType.FORWARD
                            PlaybackEvent.Rewind -> ControlType.REWIND
                            PlaybackEvent.SkipForward -> ControlType.SKIPFWD
                            PlaybackEvent.SelectAudio -> ControlType.SELECTAUDIO
                            // Calls UiUtils.setEnabled(false) before posting SKIPBACK; let only
                            // discards that call's result.
                            PlaybackEvent.SkipBack -> UiUtils.setEnabled(false).let { ControlType.SKIPBACK }
                            PlaybackEvent.Fullscreen -> ControlType.FULLSCREEN
                            // Both caption events post CLOSEDCAPTION, so observers cannot tell on
                            // from off through controlsState.
                            PlaybackEvent.ClosedCaptionsOn -> ControlType.CLOSEDCAPTION
                            PlaybackEvent.ClosedCaptionsOff -> ControlType.CLOSEDCAPTION
                            PlaybackEvent.Scrub -> ControlType.SCRUB
                            PlaybackEvent.PlayButton -> ControlType.PLAYBUTTON
                            else -> return@subscribe
                        },
                    )
                },
                {
                    // RxJava ends a subscription after onError, so once this logs, the stream
                    // sends no more control updates until it is subscribed again.
                    Timber.e(it)
                },
            ),
        )
    }

    private fun subscribeFullscreenMode(fullscreenModeObservable: Observable<FullscreenMode>) {
        disposables.add(
            fullscreenModeObservable.subscribe(
                {
                    // Only Enabled posts true; every other FullscreenMode value posts false.
                    _fullscreen.postValue(it == FullscreenMode.Enabled)
                },
                {
                    Timber.e(it)
                },
            ),
        )
    }

    fun subscribePlayerState(playerStateObservable: Observable<PlayerState>) {
        // The reporter creates the subscription itself; only its Disposable is kept here so
        // dispose() can cancel it.
        disposables.add(reporting.subscribeToPlayerErrors(playerStateObservable))
    }

    private fun extractAdUrl(event: AdEvent): String {
        // Example: an AdBreakStarted, or an AdStarted without click-through, yields "", and a
        // clickable AdStarted with a null clickUrl also yields "".
        return if (event is AdEvent.AdStarted && event.hasClickThrough()) {
            (event.adInfo() as AdInfo.Video.Clickable).clickUrl ?: ""
        } else ""
    }

    fun subscribeAdEvents(adEvent: Observable<AdEvent>) {
        DisposableUtils.addTo(
            adEvent.subscribe(
                {
                    // Any other AdEvent matches no branch and is ignored. Within one break, each
                    // AdEnded posts false and the next AdStarted posts true again.
                    when {
                        (it is AdEvent.AdBreakStarted || it is AdEvent.AdStarted) -> {
                            // This also runs for break starts, where extractAdUrl returns "", so
                            // the URL from an earlier ad is wiped when a new break begins.
                            _adClickUrl = extractAdUrl(it)
                            _adPlaying.postValue(true)
                        }
                        (it is AdEvent.AdBreakEnded || it is AdEvent.AdEnded) -> _adPlaying.postValue(false)
                        (it is AdEvent.LearnMoreClicked) -> _controlsState.postValue(ControlType.LEARNMORE)
                    }
                },
                {
                    Timber.e(it)
                },
            ),
            disposables,
        )
    }

    fun subscribeUpNextClicks(upNextClickEvent: Observable<ContentItem>) {
        DisposableUtils.addTo(
            upNextClickEvent.subscribe(
                {
                    // The clicked ContentItem is ignored; every click posts ENDCARD.
                    _controlsState.postValue(ControlType.ENDCARD)
                },
                {
                    Timber.e(it)
                },
            ),
            disposables,
        )
    }
}
