/*
 * Backs the schedule rail with the rail layout and grid spacing from ContentGridItemDecoration.
 * ContentGridView looks up its list, title and button by id inside this layout. No scroll-position
 * state is given, so the position is not restored.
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
 * The schedule rail, standard cards in one row.
 */
internal class ContentGridStandardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    cardViewConfig: CardViewConfig = CardViewConfig(),
) : ContentGridView(
    context, attrs, defStyleAttr, cardViewConfig, ContentGridItemDecoration(context)
) {
    /**
     * The superclass init calls this before this class's own initialisation. The view is inflated
     * unattached, and the base class adds it.
     */
    override fun getBindingView(): View =
        ComponentRailBinding.inflate(LayoutInflater.from(context), this, false).root
}
