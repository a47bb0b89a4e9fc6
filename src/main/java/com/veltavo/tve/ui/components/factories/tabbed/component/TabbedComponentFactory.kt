/*
 * Registers a factory under the "tabbed-component" key whose createTemplate returns a
 * TabbedPageTabsTemplate built from the requested template id.
 */
package com.veltavo.tve.ui.components.factories.tabbed.component

import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.ComponentFactory
import com.veltavo.tve.ui.components.factories.tabbed.page.TabbedPageTabsTemplate

class TabbedComponentFactory : ComponentFactory("tabbed-component") {
    override fun createTemplate(templateId: String): BaseComponentTemplate {
        return TabbedPageTabsTemplate(
            templateId = templateId,
        )
    }
}
