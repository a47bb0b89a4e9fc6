package com.veltavo.luna.templateengine.layoutManager

/**
 * A page is handed the factory of its layout manager.
 */
typealias LayoutManager = LayoutManagerFactory
