/*
 * Inflates the rail_loading_shimmer layout directly into this ConstraintLayout at construction,
 * with no binding step.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.welrevel.watcher.R

/**
 * A ConstraintLayout that inflates the rail loading shimmer layout.
 */
class RailLoadingShimmer @JvmOverloads constructor (
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {



    init {
        // Passing this as root attaches the inflated views as children right away.
        LayoutInflater.from(context).inflate(
                R.layout.rail_loading_shimmer,
                this
        )
    }

}
