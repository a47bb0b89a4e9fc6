package com.veltavo.luna.presentation

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import com.veltavo.common.isNotNull
import com.veltavo.luna.data.models.Brand
import com.veltavo.luna.data.models.ContentItem4
import com.veltavo.luna.presentation.presenter.VideoContainerCallbacks
import com.veltavo.luna.presentation.presenter.VideoContainerPresenter
import com.veltavo.luna.templateengine.Navigator
import com.veltavo.luna.utils.LunaOrientationListener
import com.veltavo.playerview.PlayerView2
import com.veltavo.videoplayer.common.core.FullscreenMode
import io.reactivex.r
import io.reactivex.subjects.b

/**
 * The default presenter lets XML inflation use the (Context, AttributeSet) constructor, and each
 * view then gets its own presenter.
 */
open class VideoContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    videoContainerPresenter: VideoContainerPresenter = VideoContainerPresenter()
) : PlayerView2(context, attrs, defStyleAttr), VideoContainerCallbacks {

    private val presenter: VideoContainerPresenter = videoContainerPresenter

    fun setPageRequestListener(pageRequestListener: Navigator) {
        // Autoplay is turned off whenever a navigator is set.
        setAutoPlayEnabled(false)
        presenter.setNavigator(pageRequestListener)
    }

    /**
     * This is true once setOrientationChangeHandler has stored a listener. The state lives in the
     * presenter, not in this view.
     */
    fun isOrientationHandled(): Boolean = isNotNull(screenOrientationChangeHandler)

    fun stopPresenter() {
        // After this call, re-attaching to a window subscribes again.
        presenter.unSubscribeAll()
    }

    var autoFetchNextVideo: Boolean
        get() = presenter.getAutoFetchNextVideo()
        set(x) {
            presenter.setAutoFetchNextVideo(x)
        }

    var autoPlayUpNext: Boolean
        get() = presenter.autoPlayUpNext()
        set(x) {
            presenter.autoPlayUpNext(x)
        }

    val upNextVideoSubject: b<ContentItem4>
        get() = presenter.getUpNextVideoSubject()

    private var screenOrientationChangeHandler: ((Int, Boolean) -> Unit)?
        get() = presenter.getScreenOrientationHandler()
        set(x) {
            presenter.setScreenOrientationChangeHandler(x)
        }

    /**
     * Presenter subscriptions follow window attachment, so a detached view receives no presenter
     * events.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.subscribeAll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.unSubscribeAll()
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        // This view is passed as the presenter's VideoContainerCallbacks.
        presenter.start(this, lifecycleOwner)
    }

    fun setOrientationChangeHandler(listener: (orientation: Int, present: Boolean) -> Unit) {
        screenOrientationChangeHandler = listener
    }

    open fun seekToPosition(timeMillis: Int) {
        presenter.seekToPosition(timeMillis)
    }

    open fun resetPlayback() {
        presenter.resetPlayback()
    }

    open fun notifyOrientation(orientation: LunaOrientationListener.Orientation, overrideUserPreference: Boolean) {
        presenter.notifyOrientation(orientation, overrideUserPreference)
    }

    open fun playVideoItem(item: Brand?, fromUserInput: Boolean) {
        presenter.playVideoItem(item, fromUserInput)
    }

    open fun getVideoEvents(): r<FullscreenMode> =
        presenter.subscribeToEvents()

    override fun onVideoReady(video: ContentItem4, forcePlay: Boolean, resumeFromInitialOrientation: Boolean) {
        presenter.onVideoReadyImpl(video, forcePlay, resumeFromInitialOrientation)
    }

    override fun onPlaybackEvent(type: String?, initiator: Boolean) {
        presenter.onPlaybackEvent(type, initiator)
    }

}
