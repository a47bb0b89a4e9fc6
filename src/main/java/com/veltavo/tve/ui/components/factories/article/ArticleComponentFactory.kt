package com.veltavo.tve.ui.components.factories.article

import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.ComponentFactory

/**
 * The article component, shown in a modal screen.
 */
class ArticleComponentFactory : ComponentFactory("article") {
    override fun createTemplate(templateId: String): BaseComponentTemplate = ArticleModalComponent(templateId)
}
