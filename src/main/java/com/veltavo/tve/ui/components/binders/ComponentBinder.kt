/*
 * Lets an object receive the ComponentRenderer it reads its items from.
 */
package com.veltavo.tve.ui.components.binders

import com.veltavo.luna.templateengine.ComponentRenderer

interface ComponentBinder {

    fun setComponentRenderer(cr: ComponentRenderer)
}
