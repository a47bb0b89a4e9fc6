package com.veltavo.tve.presentation

import com.veltavo.luna.templateengine.ComponentFactory

/**
 * Implementations decide which component factories the template engine can use.
 */
interface ComponentFactoryProvider {
    /**
     * Get the component factories to be used by Luna's template engine.
     */
    fun getComponentFactories(): List<ComponentFactory>
}
