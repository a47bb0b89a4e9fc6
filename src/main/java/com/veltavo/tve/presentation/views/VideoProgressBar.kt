/*
 * Shows a playback progress bar whose progress and background layers are recolored. bind reads
 * optional colors from the XML styled attributes, then sets the progress value and recolors the
 * progress layer by live state. The binding comes from getBindingView. Every tint goes through the
 * progress bar's LayerDrawable to the layer with the matching Android id.
 */
package com.veltavo.tve.presentation.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.res.getColorOrThrow
import com.veltavo.tve.databinding.VideoProgressBarBinding
import com.veltavo.tve.ui.components.views.ClickableTemplateView
import com.welrevel.watcher.R
import kotlin.random.Random

/**
 * Atomic component of a video progress bar
 * Displays a progress bar with color customization
 */
class VideoProgressBar @JvmOverloads constructor(
    context: Context,
    private val attributeSet: AttributeSet? = null,
    private val defStyleAttr: Int = 0
) : ClickableTemplateView<VideoProgressBarModel>(context, attributeSet, defStyleAttr) {

    /**
     * Assigned only in getBindingView; any bind before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: VideoProgressBarBinding

    fun updateProgress(data: VideoProgressBarModel) = bind(data)

    override fun bind(data: VideoProgressBarModel) {
        // Attributes are re-applied on every bind, so the progress-layer color from XML is then
        // overwritten by the live or neutral color below.
        applyAttributes()
        // INVISIBLE rather than GONE, so a zero-progress bar keeps its layout space.
        this.visibility = if (data.progress == 0) View.INVISIBLE else View.VISIBLE
        setAtomVideoProgressBar(data)
    }

    private fun setAtomVideoProgressBar(data: VideoProgressBarModel) = with(binding) {
        progressBar.progress = data.progress
        if (data.isLive) {
            val color = ContextCompat.getColor(progressBar.context, R.color.player_live_label_background)
            tintProgressLayer(progressBar, color)
        } else {
            val color = ContextCompat.getColor(progressBar.context, R.color.neutral_10)
            tintProgressLayer(progressBar, color)
        }
    }

    /**
     * apply optional tint to progress bar layers
     */
    private fun applyAttributes() {
        val array = context.obtainStyledAttributes(
            attributeSet,
            com.veltavo.tve.R.styleable.VideoProgressBar,
            defStyleAttr,
            0
        )

        // getColorOrThrow throws when the attribute is not set, and runCatching turns that into
        // leaving the layer untinted. Index 1 is read as the progress color and index 0 as the
        // background color.
        runCatching {
            val atomProgressBarColorProgress = array.getColorOrThrow(1)
            tintProgressLayer(binding.progressBar, atomProgressBarColorProgress)
        }

        runCatching {
            val atomProgressBarColorBackground = array.getColorOrThrow(0)
            tintBackgroundLayer(binding.progressBar, atomProgressBarColorBackground)
        }

        // Recycled only after both reads; the array must not be used afterwards.
        array.recycle()

        // nextInt's upper bound is exclusive, so the preview progress runs from 0 to 100.
        if (isInEditMode) {
            // Shows a random progress in the layout preview.
            binding.progressBar.progress = Random(System.currentTimeMillis())
                .nextInt(0, 101)
        }
    }

    private fun tintDrawable(drawable: Drawable, @ColorInt color: Int) {
        // SRC_IN keeps the drawable's shape and alpha but replaces its colors with color.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    override fun getBindingView(): View {
        binding = VideoProgressBarBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    /**
     * A null LayerDrawable or no layer with that id makes this a no-op.
     */
    private fun tintLayer(
        drawable: LayerDrawable?,
        layer: Int,
        @ColorInt color: Int
    ) = drawable
        ?.findDrawableByLayerId(layer)
        ?.let { tintDrawable(it, color) }


    private fun tintBackgroundLayer(progressBar: ProgressBar?, @ColorInt color: Int) {
        val drawable = progressBar?.progressDrawable
        (drawable as? LayerDrawable)?.let { tintLayer(it, android.R.id.background, color) }
    }

    private fun tintProgressLayer(progressBar: ProgressBar?, @ColorInt color: Int) {
        val drawable = progressBar?.progressDrawable
        (drawable as? LayerDrawable)?.let { tintLayer(it, android.R.id.progress, color) }
    }
}
