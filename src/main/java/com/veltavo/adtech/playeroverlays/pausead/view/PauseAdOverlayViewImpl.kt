/*
 * Shows a pause ad as a ConstraintLayout, passing the player and ad data to a presenter built by a
 * factory from Koin's root scope. The presenter and factory are created lazily, so whichever of
 * setPlayer, showAd or window attachment comes first creates them. Attaching to the window binds
 * this view to the presenter, and detaching unbinds it. setBitmap puts a bitmap into the
 * pause_ad_image child.
 */
package com.veltavo.adtech.playeroverlays.pausead.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.ads.pausead.PauseAdView
import com.veltavo.adtech.playeroverlays.R
import com.veltavo.adtech.playeroverlays.di.KoinAware
import com.veltavo.adtech.playeroverlays.di.KoinInitializer
import com.veltavo.adtech.playeroverlays.pausead.presenter.BitmapView
import com.veltavo.adtech.playeroverlays.pausead.presenter.PauseAdOverlayPresenterImpl
import com.veltavo.adtech.playeroverlays.pausead.presenter.PauseAdPresenterFactory
import com.veltavo.videoplayer.common.ads.AdPlayer
import com.veltavo.videoplayer.common.core.Playable
import org.koin.core.Koin

public class PauseAdOverlayViewImpl @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    private val koinInstance: Koin = KoinInitializer.startKoin(context)
) : ConstraintLayout(context, attrs, defStyleAttr), PauseAdView, BitmapView,
    KoinAware {

    // The scope is taken when the view is built; the factory itself is resolved on first use.
    private val factory: PauseAdPresenterFactory by getKoin()._scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<PauseAdPresenterFactory>() }
    }
    /**
     * The first read also resolves the factory, so it needs the Koin root scope to provide
     * PauseAdPresenterFactory.
     */
    private val presenter: PauseAdOverlayPresenterImpl by lazy { factory.getPresenter(context) }

    override fun getKoinInstance(): Koin = koinInstance

    override fun <T> setPlayer(player: T) where T : Playable, T : AdPlayer {
        // This may run before window attachment, while the presenter has no view yet.
        presenter.attach(player)
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.setView(this)
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with setView in onAttachedToWindow, so a reattached view is bound again.
        presenter.detachView()
    }

    override fun setBitmap(bitmap: Bitmap) {
        // The layout must contain a pause_ad_image child, or the !! throws NullPointerException.
        findViewById<ImageView>(R.id.pause_ad_image)!!.setImageBitmap(bitmap)
    }

    override fun showAd(adModel: Any?) {
        presenter.onPauseAdDataChanged(adModel)
    }
}
