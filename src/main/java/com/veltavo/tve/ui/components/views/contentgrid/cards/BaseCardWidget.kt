package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet

/**
 * Base of the cards that bind a page item into their own layout.
 */
abstract class BaseCardWidget @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ContentCardView(context, attributeSet, defStyleAttr)
