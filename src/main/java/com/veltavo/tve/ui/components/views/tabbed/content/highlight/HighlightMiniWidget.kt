/*
 * Episode highlight that reuses HighlightEpisodeView's binding but always hides its header and
 * divider line.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import com.veltavo.tve.ui.components.models.ContentItem

class HighlightMiniWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HighlightEpisodeView(
    context,
    attrs,
    defStyle
) {
    override fun bind(model: ContentItem) {
        // super.bind runs first, so the hiding below overrides any visibility the base class set.
        super.bind(model)

        binding.apply {
            header.isVisible = false
            line.isVisible = false
        }
    }
}
