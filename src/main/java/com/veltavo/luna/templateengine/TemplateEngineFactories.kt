/*
 * Holds the page and component factory lists that configuration registers.
 */
package com.veltavo.luna.templateengine

data class TemplateEngineFactories(val pageFactories: List<PageFactory>, val componentFactories: List<ComponentFactory>)
