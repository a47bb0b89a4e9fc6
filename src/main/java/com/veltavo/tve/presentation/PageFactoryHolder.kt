package com.veltavo.tve.presentation

import com.veltavo.luna.templateengine.PageFactory

/**
 * Holds the page factories.
 */
class PageFactoryHolder(
    val pageFactories: List<PageFactory>
)
