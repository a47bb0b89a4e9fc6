/*
 * Shared base for highlight cards that fixes the bound model type to ContentItem, so the card
 * adapter's view holder can bind any subclass the same way.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import android.content.Context
import android.util.AttributeSet
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.views.BindingFrameLayout

abstract class HighlightBaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BindingFrameLayout<ContentItem>(context, attrs, defStyleAttr)
