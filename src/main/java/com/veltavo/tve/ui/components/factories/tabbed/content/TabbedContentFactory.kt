package com.veltavo.tve.ui.components.factories.tabbed.content

import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.ComponentFactory

class TabbedContentFactory : ComponentFactory("tabbed-content") {
    override fun createTemplate(templateId: String): BaseComponentTemplate {
        // A new TabbedContentTemplate is built for each template id requested.
        return TabbedContentTemplate(templateId)
    }
}
