/*
 * Registers under the "tabbed-page-tabs-container" key and creates a tabs template for each
 * template id it is asked for.
 */
package com.veltavo.tve.ui.components.factories.tabbed.page

import com.veltavo.luna.templateengine.BaseComponentFactory
import com.veltavo.luna.templateengine.BaseComponentTemplate

class TabbedPageTabsContainerFactory : BaseComponentFactory("tabbed-page-tabs-container") {
    override fun createTemplate(templateId: String): BaseComponentTemplate {
        return TabbedPageTabsTemplate(templateId)
    }
}
