package com.veltavo.luna.templateengine

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The view holder of a page row. [bind] shows the row's renderer; subclasses override it.
 */
open class BaseComponentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /** The renderer last bound, if any. */
    var boundRenderer: ComponentRenderer? = null
        private set

    fun getComponentView(): View = itemView

    open fun bind(componentRenderer: ComponentRenderer) {
        boundRenderer = componentRenderer
    }
}
