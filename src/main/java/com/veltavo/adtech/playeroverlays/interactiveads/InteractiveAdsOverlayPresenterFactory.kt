/*
 * Caches one interactive-ads presenter and rebuilds it whenever a different context asks. Each
 * rebuild subscribes the factory to that activity's lifecycle and wires fresh Innovid and
 * BrightLine sub-presenters into a new composite. The context must be an AppCompatActivity, or the
 * cast throws.
 */
package com.veltavo.adtech.playeroverlays.interactiveads

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.brightline.blsdk.BLCore
import com.veltavo.adtech.playeroverlays.interactiveads.brightline.adapter.BrightLineAdapterImpl
import com.veltavo.adtech.playeroverlays.interactiveads.brightline.presenter.BrightLinePresenter
import com.veltavo.adtech.playeroverlays.interactiveads.innovid.presenter.InnovidPresenter

class InteractiveAdsOverlayPresenterFactory : LifecycleObserver {

    private var presenter: InteractiveAdsOverlayPresenterImpl? = null

    // Reuses the presenter while it belongs to the same activity
    fun presenterFor(context: Context): InteractiveAdsPresenter {
        if(presenter == null || presenter?.context != context) {
            (context as AppCompatActivity).lifecycle.addObserver(this)
            presenter = InteractiveAdsOverlayPresenterImpl(
                context,
                innovidPresenter = InnovidPresenter(),
                brightLinePresenter = BrightLinePresenter(
                    BrightLineAdapterImpl(
                        context.applicationContext,
                        BLCore.a.p()
                    )
                )
            )
        }
        return presenter!!
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        val activity = presenter?.context as? AppCompatActivity
        // ON_DESTROY reaches this factory from every activity it observed, so the cache is cleared
        // only when the cached presenter's own activity is destroyed, not an older one.
        if (activity?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
            presenter = null
        }
    }
}
