/*
 * Episode highlight that shows a "next up on" header and divider line on top of
 * HighlightEpisodeView's binding. bind runs super.bind first, then setupFocusOrder, then the
 * header setup, so the visibility and text set here override the base.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.core.view.isVisible
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.utils.markAsHeading
import com.veltavo.tve.utils.AccessibilityUtils
import com.welrevel.watcher.R

class HighlightMiniWidgetWithHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HighlightEpisodeView(
    context,
    attrs,
    defStyle
) {
    override fun bind(model: ContentItem) {
        super.bind(model)
        setupFocusOrder()

        binding.header.apply {
            isVisible = true
            text = context.getString(R.string.next_up_on)
            contentDescription = context.getString(R.string.next_up_on)
            markAsHeading()
            // The header takes touch-mode focus only while TalkBack is on; this is evaluated again
            // on each bind.
            isFocusableInTouchMode = AccessibilityUtils.isTalkBackEnabled(context)
        }

        binding.line.isVisible = true
    }

    @VisibleForTesting
    fun setupFocusOrder() {
        binding.apply {
            root.isFocusable = false
            root.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            layoutEpisode.isFocusable = true

            layoutEpisode.nextFocusDownId = kebabIcon.id
            kebabIcon.nextFocusUpId = layoutEpisode.id
        }
    }
}
