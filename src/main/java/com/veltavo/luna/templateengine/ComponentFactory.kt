package com.veltavo.luna.templateengine

/**
 * Creates the templates of one component type, [componentId]; the template id picks the variant.
 */
abstract class ComponentFactory(val componentId: String) {

    abstract fun createTemplate(templateId: String): BaseComponentTemplate

    /** Whether this factory has a template for [component]. */
    open fun isSupported(component: String): Boolean = true
}
