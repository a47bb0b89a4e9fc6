package com.veltavo.tve.ui.components.factories.tabbed.content

import android.view.View
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer

/**
 * bind ignores the renderer, so attaching it changes nothing on the view.
 */
class EmptyContentHolder(itemView: View) : BaseComponentViewHolder(itemView) {
    override fun bind(componentRenderer: ComponentRenderer) {
        // This view is empty and intentionally doesn't do anything.
    }
}
