/*
 * Handles D-pad focus for the video player controls. When the root view gains focus, focus moves
 * to the play or pause button inside the controller layout. Each control listed in focusableIds
 * gets a focus highlight that draws focused_box over the control's own background.
 * refreshFocusListeners walks the controller layout's children and installs these highlights, and
 * updateFocusableControls first drops either the progress bar or the go-to-live button from the
 * list. originalBackgrounds records each background the first time it is seen, so repeated
 * refreshes never layer a highlight over a highlight.
 */
package com.veltavo.tve.ui.components.views.player

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.veltavo.luna.utils.getAllChildren
import com.veltavo.tve.databinding.VideoContainerPlayerBinding
import com.veltavo.videoplayer.common.core.PlayerState
import com.welrevel.watcher.R
import java.util.WeakHashMap

class PlayerFocusManager(
    private val binding: VideoContainerPlayerBinding,
    private val context: Context,
) {

    /**
     * Mutable because updateFocusableControls removes entries; nothing adds them back.
     */
    private val focusableIds: MutableList<Int> =
        mutableListOf(
            R.id.player_pause,
            R.id.player_back_button,
            R.id.player_play,
            R.id.player_rwd,
            R.id.player_ffwd,
            R.id.player_combined_track_selection_button,
            R.id.fullscreen_toggle,
            R.id.cast_layout,
            R.id.player_goto_live,
            R.id.player_progress_bar,
        )

    /**
     * Weak keys let views that have been dropped from the layout be garbage collected.
     */
    private val originalBackgrounds = WeakHashMap<View, Drawable?>()

    fun attachFocusListener() {
        binding.rootView.setOnFocusChangeListener { _, hasFocus ->
            val container = binding.videoContainer
            requestControllerFocus(
                if (container is ViewGroup) {
                    container
                } else {
                    null
                },
                hasFocus,
            )
        }
    }

    /**
     * The background is captured the first time a view is seen, and losing focus restores exactly
     * that drawable.
     */
    fun setFocusHighlight(view: View) {
        val button: View = view
        val original: Drawable? =
            if (originalBackgrounds.containsKey(view)) originalBackgrounds[view]
            else view.background.also { originalBackgrounds[view] = it }
        val focusDrawable = createFocusDrawable(original)

        button.setOnFocusChangeListener { v, hasFocus ->
            v.background = if (hasFocus) focusDrawable else original
        }
    }

    fun createFocusDrawable(original: Drawable?): LayerDrawable {
        val focusedDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.focused_box, null)
        // With a null original, listOfNotNull leaves a single-layer drawable holding only the
        // focus box.
        val layers = listOfNotNull(original, focusedDrawable).toTypedArray()
        return LayerDrawable(layers)
    }

    fun findControllerLayout(container: ViewGroup): ConstraintLayout? =
        container.findViewById(R.id.controller_layout_id)

    fun findFocusTarget(controller: ConstraintLayout) =
        controller.findViewById<View>(if (isPlaying()) R.id.player_pause else R.id.player_play)

    fun isPlaying(): Boolean = binding.videoContainer.playerState == PlayerState.Playing

    fun requestControllerFocus(container: ViewGroup?, hasFocus: Boolean) {
        // Losing focus does nothing; only gaining it moves focus into the controller.
        if (!hasFocus) return
        container?.let {
            findControllerLayout(it)?.let { layout ->
                findFocusTarget(layout)?.requestFocus()
            }
        }
    }

    fun refreshFocusListeners(controller: View?, id: Int = -1) {
        val container = controller as? ViewGroup ?: return
        val layout = findControllerLayout(container) ?: return

        // With the default id of -1, which equals View.NO_ID, every child without an id has its
        // focus listener cleared.
        val views = layout.getAllChildren()?.mapNotNull { view ->
            if (view.id == id) clearFocusListener(view)
            // The view whose listener was just cleared has usually been removed from focusableIds,
            // so it gets no new highlight.
            if (focusableIds.contains(view.id)) view else null
        } ?: return

        views.forEach { setFocusHighlight(it) }
    }

    fun clearFocusListener(view: View) = view.setOnFocusChangeListener(null)

    fun updateFocusableControls(
        showProgressBar: Boolean,
        controller: View?,
    ) {
        // For example, true removes the progress bar id and clears that bar's listener, and false
        // does the same for the go-to-live button.
        val id = if (showProgressBar) {
            focusableIds.remove(R.id.player_progress_bar)
            R.id.player_progress_bar
        } else {
            focusableIds.remove(R.id.player_goto_live)
            R.id.player_goto_live
        }
        refreshFocusListeners(controller, id)
    }

    fun onControllerFocusChanged(controller: View?, hasFocus: Boolean?) {
        if (hasFocus == true) {
            (controller?.parent as? ViewGroup)?.descendantFocusability =
                ViewGroup.FOCUS_AFTER_DESCENDANTS
        }
        // Runs whether focus was gained, lost or unknown.
        refreshFocusListeners(controller)
    }
}
