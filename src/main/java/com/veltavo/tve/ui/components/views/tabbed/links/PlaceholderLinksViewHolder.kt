/*
 * Occupies a links slot in the template engine and leaves its view untouched on every bind,
 * whatever renderer arrives.
 */
package com.veltavo.tve.ui.components.views.tabbed.links

import android.view.View
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer

/**
 *  ViewHolder that binds nothing.
 */
class PlaceholderLinksViewHolder(view: View) : BaseComponentViewHolder(view) {
    override fun bind(componentRenderer: ComponentRenderer) {
        // no - op
    }
}
