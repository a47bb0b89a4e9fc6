/*
 * Turns a cast player going idle into an unrecoverable playback error on the shared player state
 * subject, and ties that subscription to an Android lifecycle. After bindLifecycle, ON_START drops
 * any old subscription and subscribes again, and ON_STOP drops it. ON_DESTROY unregisters the
 * observer.
 */
package com.veltavo.cast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.utils.addTo
import com.veltavo.videoplayer.StateEventSubject
import com.veltavo.videoplayer.common.core.PlayerState
import com.veltavo.videoplayer.common.utils.ErrorCode
import io.reactivex.disposables.CompositeDisposable

internal class CastErrorHandler(private val castInteractor: CastInteractor,
                                private val playerStateObservable: StateEventSubject<PlayerState>) : LifecycleObserver {
    /**
     * clear() rather than dispose() is used on this container, so it stays reusable and a later
     * ON_START can add a fresh subscription.
     */
    private val disposables = CompositeDisposable()
    private var lifecycle: Lifecycle? = null
    fun bindLifecycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
        lifecycle.addObserver(this)
    }

    fun disposeSubscriptions() {
        disposables.clear()
    }

    fun subscribeToCastErrors() {
        castInteractor.observePlayerEvents()
            .filter { isDisconnectEvent(it) }
            .subscribe { reportUnrecoverableError() }
            .addTo(disposables)
    }

    /**
     * Only the Idle event counts; every other cast event is filtered out.
     */
    private fun isDisconnectEvent(it: CastEvent) = it == CastEvent.Idle

    private fun reportUnrecoverableError() {
        // Each Idle event emits a new PlaybackError carrying the initialization error code.
        playerStateObservable.emit(
            PlayerState.PlaybackError(
                ErrorCode.UnspecifiedError.InitializationError.code,
                Exception("Unrecoverable error on cast remote player")
            )
        )
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle?.removeObserver(this)
        // Dropping the reference stops the handler from holding on to the destroyed lifecycle.
        lifecycle = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Clearing first means repeated ON_START events never leave two active subscriptions.
        disposeSubscriptions()
        subscribeToCastErrors()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        disposeSubscriptions()
    }

}
