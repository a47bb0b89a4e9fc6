/*
 * Serves templates for the "hero" provider id, picking a factory from the template id.
 */
package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.TemplateProvider

class HeroTemplateProvider : TemplateProvider("hero") {
    override fun createTemplate(templateId: String): BaseComponentTemplate {
        // Ids match ignoring case; an unknown id falls back to the standard factory, as STANDARD
        // does.
        return when (HeroTemplateType.fromId(templateId)) {
            HeroTemplateType.CAROUSEL -> HeroCarouselFactory(templateId)
            HeroTemplateType.STANDARD -> HeroStandardFactory(templateId)
            HeroTemplateType.TERTIARY -> HeroNetworkFactory(templateId)
            else -> HeroStandardFactory(templateId)
        }
    }
}
