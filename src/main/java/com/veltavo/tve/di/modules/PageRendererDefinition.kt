/*
 * Builds the PageFactoryHolder single with two page factories keyed by a type string: a plain
 * PageFactory for "page" and a TabbedComponentFactory for "tabbed-page". The tabbed factory
 * receives a private LayoutManagerFactory whose layout managers are
 * ContentGridTabbedPageFocusLayoutManager instances.
 */
package com.veltavo.tve.di.modules

import com.veltavo.luna.presentation.pagerenderer.factory.PageFactory
import com.veltavo.luna.templateengine.layoutManager.LayoutManagerFactory
import com.veltavo.tve.presentation.PageFactoryHolder
import com.veltavo.tve.presentation.factories.tabbed.TabbedComponentFactory
import com.veltavo.tve.ui.components.utils.ContentGridTabbedPageFocusLayoutManager
import org.koin.core.definition.Definition

internal val PageRendererDefinition: PageRendererDefinitions = {
    PageFactoryHolder(
        listOf(
            PageFactory("page"),
            TabbedComponentFactory(
                "tabbed-page",
                TabbedLayoutManagerFactory()
            )
        )
    )
}

internal typealias PageRendererDefinitions = Definition<PageFactoryHolder>

// Supplies the focus-aware grid layout manager used by tabbed pages
private class TabbedLayoutManagerFactory : LayoutManagerFactory {
    // Passes columns and orientation through unchanged, building a new layout manager on every
    // call.
    override fun buildLayoutManager(columns: Int, orientation: Int): ContentGridTabbedPageFocusLayoutManager =
        ContentGridTabbedPageFocusLayoutManager(columns, orientation)
}
