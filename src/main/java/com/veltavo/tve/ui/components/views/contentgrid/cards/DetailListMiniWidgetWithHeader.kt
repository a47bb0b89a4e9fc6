/*
 * Episode card that, after the parent bind, sets a keyboard focus order and shows the header with
 * the section title, marked as a heading.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.utils.AccessibilityHelpers
import com.veltavo.tve.utils.AccessibilityUtils

class DetailListMiniWidgetWithHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : EpisodeCardView(context, attrs, defStyleAttr) {

    override fun bind(model: ContentItem) {
        super.bind(model)
        setupFocusOrder()
        binding.apply {
            header.apply {
                text = model.sectionTitle
                contentDescription = model.sectionTitle
                AccessibilityHelpers.markAsHeading(this)
                isVisible = true
                // The header can take focus in touch mode only when accessibility is enabled, and
                // this is checked again on every bind.
                isFocusableInTouchMode = AccessibilityUtils.isAccessibilityEnabled(context)
            }
        }
    }

    fun setupFocusOrder() {
        binding.apply {
            root.apply {
                isFocusable = false
                // The root never takes focus itself, so focus goes to its children; the up and
                // down moves link the episode area and the kebab icon to each other.
                descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            }

            layoutEpisode.apply {
                isFocusable = true
                nextFocusDownId = kebabIcon.id
            }

            kebabIcon.apply {
                nextFocusUpId = layoutEpisode.id
            }
        }
    }
}
