/*
 * Holds a player view that is both Playable and PlayList, and forwards playlist work to a
 * PlaylistControl built for that view. Until setPlayerView receives a non-null view, every
 * playlist call goes to the shared no-op control. Separately, bindPlayerView mirrors an
 * AppPlayerView's ad events into adPlaying and its Learn More clicks into controlsState.
 */
package com.veltavo.tve.ui.components.presenters

import androidx.lifecycle.LiveData
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.playerview.AppPlayerView
import com.veltavo.tve.ui.components.models.ComponentModel
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.utils.DisposableUtils
import com.veltavo.videoplayer.common.core.PlayList
import com.veltavo.videoplayer.common.core.Playable
import com.veltavo.videoplayer.common.plugin.ads.AdEvent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class PlayerViewPresenter<V> where V : Playable, V : PlayList {

    var playlist: PlaylistControl = PlaylistControl.noOpControl

    /**
     * Read through the current control each time, so a LiveData taken before setPlayerView is the
     * no-op one and never updates; observe it again after setting the view.
     */
    val playlistPosition: LiveData<Int>
        get() = playlist.playlistPosition2

    private var _playerView: V? = null
    val playerView: V?
        get() = _playerView

    private val disposables = CompositeDisposable()

    private val _controlsState = SingleLiveEvent<ControlType>()
    val controlsState: LiveData<ControlType>
        get() = _controlsState

    fun resetControlsState() {
        _controlsState.postValue(ControlType.NONE)
    }

    private val _adPlaying = SingleLiveEvent<Boolean>()
    val adPlaying: LiveData<Boolean>
        get() = _adPlaying

    fun hideAd() {
        _adPlaying.postValue(false)
    }

    /**
     * Binds the ad events of a [AppPlayerView] to this presenter.
     */
    fun bindPlayerView(discoveryPlayerView: AppPlayerView) {
        // Clearing first drops the previous view's ad subscription, so only the latest bound view
        // feeds adPlaying.
        disposables.clear()
        subscribeAdEvents(discoveryPlayerView.adEventObservable)
    }

    fun subscribeAdEvents(adEvent: Observable<AdEvent>) {
        DisposableUtils.addTo(
            adEvent.subscribe(
                {
                    when {
                        (it is AdEvent.AdBreakStarted || it is AdEvent.AdStarted) -> {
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

    /**
     * Goes to the current control only; setPlayerView builds a new control without this callback,
     * so call this afterwards.
     */
    fun setPaginationCallback(callback: () -> Unit) {
        playlist.setPaginationCallback(callback)
    }

    fun setPlayerView(view: V?) {
        _playerView = view
        // A null view clears playerView but keeps the existing control, which still points at the
        // earlier view.
        view?.let {
            playlist = PlaylistControlImpl(view)
        }
    }

    fun startPlaylist() {
        playlist.start()
    }

    fun stopPlaylist() {
        playlist.stop()
    }

    fun updatePlaylist(model: ComponentModel) {
        playlist.updatePlaylist(model)
    }
}
