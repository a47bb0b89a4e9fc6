package com.veltavo.tve.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.common.getActivity
import com.veltavo.common.isNotNull
import com.veltavo.luna.mobile.presentation.PlayerModalActivity
import com.veltavo.tve.presentation.viewmodel.CastButtonViewModel
import com.veltavo.tve.presentation.viewmodel.CastButtonViewModel.CastState
import com.google.android.gms.cast.framework.CastButtonFactory
import com.welrevel.watcher.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Custom view for a Cast Media Route button. This button is provided by the Cast SDK.
 * It is hidden while casting is unavailable or inside the player modal, and tinted by the connection state.
 */
class CastMediaRouteButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MediaRouteButton(context, attrs) {

    /**
     * Scoped to the hosting activity and resolved on first use, so cast buttons in one activity
     * share a ViewModel. The !! throws if no activity is found.
     */
    private val castButtonViewModel: CastButtonViewModel by (context.getActivity()!! as androidx.lifecycle.ViewModelStoreOwner).viewModel()

    private val castStateObserver = Observer<CastState> { state -> updateVisibility(state) }

    init {
        // Do not set up the Cast button in the EditMode
        if (!isInEditMode) {
            // The Cast button is wired to the framework only when a CastContext exists. Otherwise
            // it stays unconfigured.
            if (castButtonViewModel.castContext.isNotNull()) {
                context.getActivity()?.let { CastButtonFactory.setUpMediaRouteButton(it, this) }
            }
        }
       setOnClickListener(::onButtonClick)
    }

    private fun onButtonClick(view: View) {
        castButtonViewModel.trackCastClick()
    }

    private fun updateVisibility(state: CastState) {
        // The button is always hidden inside PlayerModalActivity, and everywhere while the state
        // is UNAVAILABLE.
        visibility =
            if (((context.getActivity() !is PlayerModalActivity) && state != CastState.UNAVAILABLE)) VISIBLE else GONE
        // Tint is applied even while hidden, so the color is already correct when the button
        // reappears.
        updateTint(state)
    }

    private fun updateTint(state: CastState) {
        val color = getContrastReferenceBasedOnCastState(state)
        val tintColor = ContextCompat.getColor(context, color)
        // Requires a background drawable, because a null background throws here.
        this@CastMediaRouteButton.background.setTint(tintColor)
    }

    private fun getContrastReferenceBasedOnCastState(state: CastState): Int {
        // Only CONNECTED gets the connected color. CONNECTING shares the not-connected color.
        return if (state == CastState.CONNECTED) R.color.cast_icon_connected else R.color.cast_icon_not_connected
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (castButtonViewModel.castContext.isNotNull()) {
            // The activity is the lifecycle owner here, so updates also stop when the activity ends.
            castButtonViewModel.castState.observe(context.getActivity() as LifecycleOwner, castStateObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (castButtonViewModel.castContext.isNotNull()) {
            castButtonViewModel.castState.removeObserver(castStateObserver)
        }
    }

}
