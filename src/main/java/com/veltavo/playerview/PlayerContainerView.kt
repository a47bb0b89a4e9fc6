package com.veltavo.playerview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A layout that holds a player view and its controls.
 */
open class PlayerContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lays the controls out again after the player view rebuilt them.
     */
    open fun refreshControls() {
        requestLayout()
    }
}
