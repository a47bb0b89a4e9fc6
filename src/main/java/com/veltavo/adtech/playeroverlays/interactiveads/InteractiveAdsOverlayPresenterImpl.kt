/*
 * Fans every presenter call out to the BrightLine and Innovid presenters, in that order, and keeps
 * the last attached view. Construction subscribes it to its activity's lifecycle, so destroy also
 * runs on ON_DESTROY. A context that isn't an AppCompatActivity makes the constructor throw.
 */
package com.veltavo.adtech.playeroverlays.interactiveads

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.ads.ssai.AdEvent
import com.veltavo.adtech.playeroverlays.interactiveads.brightline.presenter.BrightLinePresenter
import com.veltavo.adtech.playeroverlays.interactiveads.innovid.presenter.InnovidPresenter
import com.veltavo.videoplayer.common.ads.AdPlayback
import com.veltavo.videoplayer.common.core.Playable

class InteractiveAdsOverlayPresenterImpl(
    val context: Context,
    brightLinePresenter: BrightLinePresenter,
    innovidPresenter: InnovidPresenter
) : InteractiveAdsPresenter, LifecycleObserver {

    private val presenters: List<InteractiveAdsPresenter> = listOf(brightLinePresenter, innovidPresenter)
    private var view: InteractiveAdsOverlayView? = null

    init {
        observeLifecycle((context as AppCompatActivity).lifecycle)
    }

    override fun <V> attachPlayer(player: V) where V : Playable, V : AdPlayback {
        presenters.forEach { it.attachPlayer(player) }
    }

    /**
     * A null view is stored and passed to both sub-presenters unchanged.
     */
    override fun attachView(view: InteractiveAdsOverlayView?) {
        this.view = view
        presenters.forEach { it.attachView(this.view) }
    }

    override fun handleAdEvent(event: AdEvent?) {
        presenters.forEach { it.handleAdEvent(event) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun destroy() {
        presenters.forEach { it.destroy() }
    }

    /**
     * Unlike destroy, this only clears the view and forwards detachView; the overlay view calls it
     * when it leaves the window.
     */
    override fun detachView() {
        view = null
        presenters.forEach { it.detachView() }
    }

    fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }
}
