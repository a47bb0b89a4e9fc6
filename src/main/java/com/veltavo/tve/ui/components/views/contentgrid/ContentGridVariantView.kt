/*
 * Supplies the primary poster list as the content of a ContentGridView with a
 * ContentGridItemDecoration. It also forwards an optional ScrollPositionState to the base class,
 * which is null by default.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.ComponentPosterPrimaryListBinding
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig
import com.veltavo.tve.ui.components.views.ContentGridItemDecoration

/**
 * A [ContentGridView] that inflates [ComponentPosterPrimaryListBinding] as its content.
 */
internal class ContentGridVariantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: CardViewConfig = CardViewConfig(),
    scrollPositionState: ScrollPositionState? = null,
) : ContentGridView(
    context, attrs, defStyleAttr, config, ContentGridItemDecoration(context), scrollPositionState
) {
    /**
     * The root is inflated unattached, with layout params made by this view, and the base class
     * decides where it goes.
     */
    override fun getBindingView(): View {
        val inflater = LayoutInflater.from(context)
        return ComponentPosterPrimaryListBinding.inflate(inflater, this, false).root
    }
}
