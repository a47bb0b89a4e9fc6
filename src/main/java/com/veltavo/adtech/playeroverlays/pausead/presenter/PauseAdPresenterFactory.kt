package com.veltavo.adtech.playeroverlays.pausead.presenter

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event.ON_DESTROY
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Create a new pause ad presenter for the context (activity).
 * The same presenter will be given for the context if called multiple times.
 */
class PauseAdPresenterFactory : LifecycleObserver {
    private var presenter: PauseAdOverlayPresenterImpl? = null

    /**
     * One presenter per context. A different context replaces it and registers this factory on
     * that activity's lifecycle as well.
     */
    fun getPresenter(context: Context): PauseAdOverlayPresenterImpl {
        if (presenter == null || presenter?.context != context) {
            observeLifecycle((context as AppCompatActivity).lifecycle)

            presenter = PauseAdOverlayPresenterImpl(context)
        }
        return presenter!!
    }

    private fun observeLifecycle(lifecycle: Lifecycle) =
        lifecycle.addObserver(this)

    /**
     * Destroying any observed activity clears the presenter, even if it belongs to a newer
     * activity.
     */
    @OnLifecycleEvent(ON_DESTROY)
    fun destroy() {
        presenter = null
    }
}
