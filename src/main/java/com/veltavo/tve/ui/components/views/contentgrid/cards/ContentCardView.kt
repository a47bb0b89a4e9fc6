/*
 * Fixes the generic model type of BindingFrameLayout to ContentItem, so every card extending this
 * class binds from one model type.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.views.BindingFrameLayout

abstract class ContentCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BindingFrameLayout<ContentItem>(context, attributeSet, defStyleAttr)
