/*
 * Drives the pause ad overlay from a player's state stream: on pause it loads the ad bitmap
 * through PauseAdModel, or redisplays the cached one once the overlay has been shown, and reports
 * events on the player's pauseAdPublisher. Resuming playback cancels a pending load, and stopping
 * resets the model. The presenter observes the activity lifecycle from construction and disposes
 * its subscriptions on destroy.
 */
package com.veltavo.adtech.playeroverlays.pausead.presenter

import android.content.Context
import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event.ON_DESTROY
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.ads.pausead.PauseAdData
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.common.models.PauseAdError
import com.veltavo.adtech.playeroverlays.pausead.model.GlideBitmapLoader
import com.veltavo.adtech.playeroverlays.pausead.model.PauseAdModel
import com.veltavo.videoplayer.common.ads.AdPlayer
import com.veltavo.videoplayer.common.ads.event.PauseAdEvent
import com.veltavo.videoplayer.common.core.Playable
import com.veltavo.videoplayer.common.core.PlayerState
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class PauseAdOverlayPresenterImpl(
    val context: Context,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default(),
    private val pauseAdModel: PauseAdModel = PauseAdModel(GlideBitmapLoader())
) : LifecycleObserver {

    /**
     * Optional; a bitmap that arrives while no view is set is dropped without a Shown event.
     */
    private var view: BitmapView? = null
    private val subscriptions = CompositeDisposable()
    /**
     * Kept apart from subscriptions so Playing can clear pending loads without ending the player
     * subscriptions; clear leaves it reusable, unlike dispose.
     */
    private val bitmapDisposable = CompositeDisposable()

    /**
     * The cast throws ClassCastException unless the context is an AppCompatActivity.
     */
    init {
        (context as AppCompatActivity).lifecycle.registerLifecycle()
    }

    fun setView(view: BitmapView) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    fun onPauseAdDataChanged(pauseAdData: Any?) {
        // Null or other types are ignored, so the previous data stays in place.
        if (pauseAdData is PauseAdData) {
            pauseAdModel.pauseAdData = pauseAdData
        }
    }

    fun <P> attach(player: P) where P : Playable, P : AdPlayer {
        player.playerStateObservable
            .subscribe { playerState ->
                when (playerState) {
                    is PlayerState.Paused -> {
                        // After the overlay has been visible, a pause redisplays the cached bitmap
                        // with no new load or Shown event, and shows nothing if the reference was
                        // cleared.
                        if (pauseAdModel.isShown) {
                            pauseAdModel.getCachedBitmap()?.let { view?.setBitmap(it) }
                        } else {
                            if (pauseAdModel.pauseAdData != null) {
                                // A load exceeding 3000 ms fails with a timeout, reported through
                                // showError; results arrive on the main thread.
                                pauseAdModel.loadBitmap(context, player.pauseAdPublisher)
                                    .timeout(PAUSE_AD_LOAD_TIME_OUT, TimeUnit.MILLISECONDS, schedulerProvider.computation())
                                    .observeOn(schedulerProvider.main())
                                    .subscribe(
                                        { bitmap -> player.showBitmap(bitmap) },
                                        { error -> player.showError(error) }
                                    )
                                    .addTo(bitmapDisposable)
                            }
                        }
                    }
                    is PlayerState.Playing -> bitmapDisposable.clear()
                    is PlayerState.Stopped -> pauseAdModel.reset()
                    else -> {}
                }
            }.addTo(subscriptions)

        // Only true sets the flag; false never clears it, only reset on Stopped does.
        player.isPauseAdOverlayVisible()
            .subscribe { adIsShowing ->
                if (adIsShowing) {
                    pauseAdModel.isShown = true
                }
            }
            .addTo(subscriptions)
    }

    private fun AdPlayer.showBitmap(bitmap: Bitmap) {
        view?.apply {
            // Shown is published before the bitmap is set on the view.
            this@showBitmap.pauseAdPublisher.onNext(PauseAdEvent.Shown)
            setBitmap(bitmap)
        }
    }

    private fun AdPlayer.showError(error: Throwable) {
        // Every failure, including timeouts and MissingData, is wrapped as LoadFailure.
        this.pauseAdPublisher.onNext(PauseAdEvent.Error(PauseAdError.LoadFailure(error)))
        Timber.d("Pause ad error: $error")
    }

    private fun Lifecycle.registerLifecycle() = addObserver(this@PauseAdOverlayPresenterImpl)

    @OnLifecycleEvent(ON_DESTROY)
    private fun destroy() {
        // Disposed composites also dispose anything added afterwards.
        subscriptions.dispose()
        bitmapDisposable.dispose()
    }

    companion object {
        /**
         * Milliseconds, as passed to timeout.
         */
        const val PAUSE_AD_LOAD_TIME_OUT = 3000L
    }
}
