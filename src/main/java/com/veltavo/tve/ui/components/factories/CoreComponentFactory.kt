package com.veltavo.tve.ui.components.factories

import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.ComponentFactory

/**
 * The player component: the video player with the episode card below it.
 */
class CoreComponentFactory : ComponentFactory("player") {
    override fun createTemplate(templateId: String): BaseComponentTemplate = PlayerTemplate(templateId)
}
