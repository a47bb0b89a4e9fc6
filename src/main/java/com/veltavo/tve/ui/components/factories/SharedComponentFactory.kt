package com.veltavo.tve.ui.components.factories

import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.ComponentFactory

/**
 * The video list component: the videos of a collection, opened on tap.
 */
class SharedComponentFactory : ComponentFactory("video-list") {
    override fun createTemplate(templateId: String): BaseComponentTemplate = VideoListTemplate(templateId)
}
