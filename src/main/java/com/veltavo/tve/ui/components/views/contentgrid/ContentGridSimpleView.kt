/*
 * Wraps the rail layout in a ContentGridView and adds a ContentGridItemDecoration built from the
 * same context. Its content and decoration are identical to ContentGridCardView.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.ComponentRailBinding
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig
import com.veltavo.tve.ui.components.views.ContentGridItemDecoration

/**
 * A [ContentGridView] that inflates [ComponentRailBinding] as its content.
 */
class ContentGridSimpleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: CardViewConfig = CardViewConfig(),
) : ContentGridView(
    context, attrs, defStyleAttr, config, ContentGridItemDecoration(context)
) {
    /**
     * Returns a fresh, unattached root on each call, which leaves its placement to the base class.
     */
    override fun getBindingView(): View {
        val inflater = LayoutInflater.from(context)
        return ComponentRailBinding.inflate(inflater, this, false).root
    }
}
