/*
 * Base for content cards that also bind with an optional rail click listener, through a
 * two-argument bind that each concrete subclass must implement.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import com.veltavo.luna.presentation.interfaces.RailClickListener
import com.veltavo.tve.ui.components.models.ContentItem

abstract class BindableCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ContentCardView(context, attributeSet, defStyleAttr) {

    abstract fun bind(model: ContentItem, clickListener: RailClickListener?)
}
