/*
 * Supplies the secondary favorite poster list as the content of a ContentGridView. It passes null
 * in place of an item decoration, so this subclass adds no spacing of its own between items.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.ComponentPosterSecondaryFavoriteListBinding
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig

/**
 * A [ContentGridView] without an item decoration that inflates
 * [ComponentPosterSecondaryFavoriteListBinding] as its content.
 */
class ContentGridPlainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: CardViewConfig = CardViewConfig(),
) : ContentGridView(
    context, attrs, defStyleAttr, config, null
) {
    /**
     * Inflates without attaching the view, and leaves it to the base class to place the returned
     * root.
     */
    override fun getBindingView(): View {
        val inflater = LayoutInflater.from(context)
        return ComponentPosterSecondaryFavoriteListBinding.inflate(inflater, this, false).root
    }
}
