/*
 * Wraps AppPlayerView and hands nearly all of its state and behaviour to a
 * VideoContainerPresenter, which can be injected through the constructor. Its properties store
 * nothing themselves: each one reads and writes a presenter field. The view subscribes the
 * presenter to the player on window attach and unsubscribes it on detach or on stopPresenter.
 * setLifecycleOwner passes this view and the owner to the presenter. Player callbacks from
 * VideoContainerCallbacks are forwarded to the presenter unchanged.
 */
package com.veltavo.luna.presentation

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import com.veltavo.common.isNotNull
import com.veltavo.luna.data.models.Brand
import com.veltavo.luna.data.models.Video
import com.veltavo.luna.presentation.presenter.VideoContainerCallbacks
import com.veltavo.luna.presentation.presenter.VideoContainerPresenter
import com.veltavo.luna.templateengine.Navigator
import com.veltavo.luna.utils.LunaOrientationListener
import com.veltavo.playerview.AppPlayerView
import com.veltavo.videoplayer.common.core.FullscreenMode
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * JvmOverloads produces the constructors used for XML inflation. These get the default argument, a
 * new presenter for each view instance.
 */
open class VideoContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    videoContainerPresenter: VideoContainerPresenter = VideoContainerPresenter()
) : AppPlayerView(context, attrs, defStyleAttr), VideoContainerCallbacks {

    private val presenter: VideoContainerPresenter = videoContainerPresenter

    fun setPageRequestListener(pageRequestListener: Navigator) {
        // Setting a navigator also turns off the player view's own autoplay.
        setAutoPlayEnabled(false)
        presenter.setNavigator(pageRequestListener)
    }

    /**
     * True once setOrientationChangeHandler has stored a listener in the presenter.
     */
    fun isOrientationHandled(): Boolean = screenOrientationChangeHandler.isNotNull()

    /**
     * Unsubscribes without waiting for detach. onDetachedFromWindow calls unsubscribeFromPlayer
     * again later.
     */
    fun stopPresenter() {
        presenter.unsubscribeFromPlayer()
    }

    var autoFetchNextVideo: Boolean
        get() = presenter.isAutoPlayEnabled
        set(x) {
            presenter.isAutoPlayEnabled = x
        }

    // The player view's own setAutoPlayUpNext(Boolean) holds the JVM name of this setter.
    var autoPlayUpNext: Boolean
        get() = presenter.isFullscreenEnabled
        @JvmName("setPresenterAutoPlayUpNext")
        set(x) {
            presenter.isFullscreenEnabled = x
        }

    /**
     * Taken from the presenter on every read. As a PublishSubject, it delivers only videos emitted
     * after a caller subscribes.
     */
    val upNextVideoSubject: PublishSubject<Video>
        get() = presenter.upNextSubject

    private var screenOrientationChangeHandler: ((Int, Boolean) -> Unit)?
        get() = presenter.orientationListener
        set(x) {
            presenter.orientationListener = x
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Pairs with the unsubscribe in onDetachedFromWindow, so the subscription follows window
        // attachment.
        presenter.subscribeToPlayer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.unsubscribeFromPlayer()
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        // The presenter receives this view together with the owner whose lifecycle it should
        // follow.
        presenter.setPlayerView(this, lifecycleOwner)
    }

    fun setOrientationChangeHandler(listener: (orientation: Int, present: Boolean) -> Unit) {
        screenOrientationChangeHandler = listener
    }

    open fun seekToPosition(timeMillis: Int) {
        presenter.enterFullscreen(timeMillis)
    }

    open fun resetPlayback() {
        presenter.exitFullscreen()
    }

    open fun notifyOrientation(orientation: LunaOrientationListener.Orientation, overrideUserPreference: Boolean) {
        presenter.onScreenOrientationChanged(orientation, overrideUserPreference)
    }

    open fun playVideoItem(item: Brand?, fromUserInput: Boolean) {
        // The brand may be null and is passed through unchanged, along with whether the change
        // came from user input.
        presenter.channelChanged(item, fromUserInput)
    }

    open fun getVideoEvents(): Observable<FullscreenMode> =
        presenter.getFullscreenModeObservable()

    override fun onVideoReady(video: Video, forcePlay: Boolean, resumeFromInitialOrientation: Boolean) {
        // Player-side callbacks go straight to the presenter, which owns the video-change and
        // playback-event handling.
        presenter.onVideoChanged(video, forcePlay, resumeFromInitialOrientation)
    }

    override fun onPlaybackEvent(type: String?, initiator: Boolean) {
        presenter.onPlaybackEvent(type, initiator)
    }

}
