package com.veltavo.luna.templateengine

/**
 * A [ComponentFactory] whose templates come from [createComponent] and whose supported template
 * ids are decided by [isTemplateSupported].
 */
abstract class BaseComponentFactory(componentId: String) : ComponentFactory(componentId) {

    open fun createComponent(templateId: String): BaseComponentTemplate =
        throw UnsupportedOperationException("$componentId has no template $templateId")

    open fun isTemplateSupported(templateId: String): Boolean = true

    override fun createTemplate(templateId: String): BaseComponentTemplate = createComponent(templateId)

    override fun isSupported(component: String): Boolean = isTemplateSupported(component)
}
