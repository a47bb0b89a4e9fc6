/*
 * Is a layout view that links the ad SDK's interactive-ad callbacks to the shared presenter for
 * its activity. By default it starts or reuses the library's Koin container and resolves the
 * factory from that container rather than the global one. It obtains the presenter lazily on first
 * use.
 */
package com.veltavo.adtech.playeroverlays.interactiveads

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.ads.interactive.InteractiveAd
import com.veltavo.ads.ssai.AdEvent
import com.veltavo.adtech.playeroverlays.di.KoinAware
import com.veltavo.adtech.playeroverlays.di.KoinInitializer
import com.veltavo.videoplayer.common.ads.AdPlayback
import com.veltavo.videoplayer.common.core.Playable
import org.koin.core.Koin
import org.koin.core.inject

class InteractiveAdsOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val koinInstance: Koin = KoinInitializer.startKoin(context)
) : ConstraintLayout(context, attrs, defStyleAttr), KoinAware, InteractiveAd {

    private val factory by inject<InteractiveAdsOverlayPresenterFactory>()
    /**
     * The presenter is created on the first bindPlayer, ad event or detach, so the factory is not
     * touched during inflation.
     */
    private val presenter: InteractiveAdsPresenter by lazy { factory.presenterFor(context) }

    override fun <V> bindPlayer(player: V) where V : Playable, V : AdPlayback {
        presenter.attachView(this)
        presenter.attachPlayer(player)
    }

    override fun getKoinInstance(): Koin {
        return koinInstance
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
    }

    override fun onAdEvent(event: Any?) {
        // Events of other types are dropped, and null is forwarded as null.
        if (event == null || event is AdEvent) {
            presenter.handleAdEvent(event as? AdEvent)
        }
    }
}
