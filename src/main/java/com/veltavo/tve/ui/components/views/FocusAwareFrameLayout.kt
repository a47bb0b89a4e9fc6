/*
 * Wraps its children in a frame that, when clicked itself, passes the click on to its first child;
 * with no children, the click does nothing.
 */
package com.veltavo.tve.ui.components.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.children

class FocusAwareFrameLayout @JvmOverloads constructor(
    context : Context,
    attrs : AttributeSet? = null,
    defStyleAttr : Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // Forwards clicks on this layout to its first child.
        setOnClickListener { children.firstOrNull()?.performClick() }
    }
}
