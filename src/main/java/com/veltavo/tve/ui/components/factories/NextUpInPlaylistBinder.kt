/*
 * Wraps an inflated view as a component view holder whose bind does nothing, leaving the view
 * exactly as inflated.
 */
package com.veltavo.tve.ui.components.factories

import android.view.View
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer

class NextUpInPlaylistBinder(
    view: View
) : BaseComponentViewHolder(view) {

    override fun bind(componentRenderer: ComponentRenderer) = Unit
}
