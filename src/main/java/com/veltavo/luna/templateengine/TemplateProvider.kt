package com.veltavo.luna.templateengine

/**
 * A [ComponentFactory] that provides a template for every template id of its component.
 */
abstract class TemplateProvider(componentId: String) : ComponentFactory(componentId)
