/*
 * Episode card that reuses EpisodeCardView's bind and then always hides the header, so a rebind
 * never leaves a header visible.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import com.veltavo.tve.ui.components.models.ContentItem

class DetailListMiniWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : EpisodeCardView(context, attrs, defStyleAttr) {

    override fun bind(model: ContentItem) {
        super.bind(model)
        binding.header.isVisible = false
    }
}
