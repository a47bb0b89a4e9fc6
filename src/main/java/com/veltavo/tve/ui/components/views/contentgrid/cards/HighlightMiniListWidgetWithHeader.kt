/*
 * Binds a live channel card through LiveChannelCardView, then sets its focus order and shows the
 * header and line views with the section title. The header is marked as an accessibility heading
 * and is focusable in touch mode only while accessibility is enabled.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.utils.AccessibilityHelpers
import com.veltavo.tve.utils.AccessibilityUtils

class HighlightMiniListWidgetWithHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LiveChannelCardView(context, attrs, defStyle) {
    override fun bindModel(model: ContentItem) {
        super.bindModel(model)
        setupFocus()
        binding.line.visibility = View.VISIBLE
        binding.header.apply {
            visibility = View.VISIBLE
            text = model.sectionTitle
            contentDescription = model.sectionTitle
            AccessibilityHelpers.markAsHeading(this)

            isFocusableInTouchMode = AccessibilityUtils.isAccessibilityEnabled(context)
        }
    }

    /**
     * The root passes focus to its children. Moving down from the episode layout goes to the kebab
     * icon, and moving up from the kebab icon goes back.
     */
    fun setupFocus() {
        binding.root.apply {
            isFocusable = false
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        }

        binding.layoutEpisode.apply {
            isFocusable = true
            nextFocusDownId = binding.kebabIcon.id
        }

        binding.kebabIcon.nextFocusUpId = binding.layoutEpisode.id
    }
}
