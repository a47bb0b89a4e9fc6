/*
 * Gives ContentGridView the compact highlight layout, spaced by ContentGridItemDecoration. The
 * base class finds its child views by id in this layout. Without a scroll-position state,
 * scrolling is not kept across detaching.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.ComponentContentGridHighlightMiniBinding
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig
import com.veltavo.tve.ui.components.views.ContentGridItemDecoration

/**
 * The compact highlight list.
 */
internal class ContentGridCompactView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    viewConfig: CardViewConfig = CardViewConfig(),
) : ContentGridView(
    context, attrs, defStyleAttr, viewConfig, ContentGridItemDecoration(context)
) {
    /**
     * Runs inside the superclass constructor, so it may use only context. It inflates without
     * attaching, because the base class calls addView itself.
     */
    override fun getBindingView(): View =
        ComponentContentGridHighlightMiniBinding.inflate(LayoutInflater.from(context), this, false).root
}
