package com.veltavo.luna.templateengine

/**
 * The registered component factories, by component id. A later registration for the same id
 * replaces the earlier one.
 */
class ComponentAbstractFactory {
    private val factories = linkedMapOf<String, ComponentFactory>()

    fun registerFactory(factory: ComponentFactory) {
        factories[factory.componentId] = factory
    }

    fun findFactory(componentId: String): ComponentFactory? = factories[componentId]
}
