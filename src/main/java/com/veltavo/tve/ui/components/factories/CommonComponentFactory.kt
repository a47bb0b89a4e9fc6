package com.veltavo.tve.ui.components.factories

import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.ComponentFactory

/**
 * The playlist component: a player that plays through a collection, with the list below it.
 */
class CommonComponentFactory : ComponentFactory("playlist") {
    override fun createTemplate(templateId: String): BaseComponentTemplate = PlaylistTemplate(templateId)
}
