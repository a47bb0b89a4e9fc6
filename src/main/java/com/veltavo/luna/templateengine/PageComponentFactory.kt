package com.veltavo.luna.templateengine

/**
 * A [PageFactory] for pages that are themselves a component, such as the tabbed page.
 */
abstract class PageComponentFactory(componentId: String) : PageFactory(componentId)
