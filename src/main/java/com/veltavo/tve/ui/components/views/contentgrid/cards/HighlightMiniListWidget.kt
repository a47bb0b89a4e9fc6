/*
 * Shows a live channel card as LiveChannelCardView binds it, then hides its header and line views.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.veltavo.tve.ui.components.models.ContentItem

class HighlightMiniListWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LiveChannelCardView(context, attrs, defStyle) {
    override fun bindModel(model: ContentItem) {
        super.bindModel(model)
        // Runs after super so these hides override the parent's settings.
        binding.header.visibility = View.GONE
        binding.line.visibility = View.GONE
    }
}
