package com.veltavo.luna.templateengine

/**
 * The registered page factories, by page component id. A later registration for the same id
 * replaces the earlier one.
 */
class PageAbstractFactory {
    private val factories = linkedMapOf<String, PageFactory>()

    fun registerFactory(factory: PageFactory) {
        factories[factory.componentId] = factory
    }

    fun findFactory(componentId: String): PageFactory? = factories[componentId]
}
