/*
 * Builds the list of component factories for Luna's template engine, creating fresh instances on
 * every call. Only the content grid factory receives the context. The last entry is an inline
 * factory, not a separate class.
 */
package com.veltavo.tve.presentation

import android.content.Context
import com.veltavo.luna.templateengine.ComponentFactory
import com.veltavo.tve.ui.components.factories.CommonComponentFactory
import com.veltavo.tve.ui.components.factories.CoreComponentFactory
import com.veltavo.tve.ui.components.factories.SharedComponentFactory
import com.veltavo.tve.ui.components.factories.article.ArticleComponentFactory
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridComponentFactory
import com.veltavo.tve.ui.components.factories.hero.HeroTemplateProvider
import com.veltavo.tve.ui.components.factories.tabbed.component.TabbedComponentFactory
import com.veltavo.tve.ui.components.factories.tabbed.content.TabbedContentFactory
import com.veltavo.tve.ui.components.factories.tabbed.links.TabbedLinksFactory
import com.veltavo.tve.ui.components.factories.tabbed.page.TabbedPageTabsContainerFactory

class DefaultComponentFactoryProvider(
    private val context: Context,
) : ComponentFactoryProvider {
    override fun getComponentFactories(): List<ComponentFactory> =
        listOf(
            CoreComponentFactory(),
            ContentGridComponentFactory(context),
            HeroTemplateProvider(),
            ArticleComponentFactory(),
            TabbedContentFactory(),
            TabbedComponentFactory(),
            CommonComponentFactory(),
            SharedComponentFactory(),
            TabbedPageTabsContainerFactory(),
            object : ComponentFactory("tabbed-links") {
                // Each requested template id gets its own new TabbedLinksFactory.
                override fun createTemplate(templateId: String) = TabbedLinksFactory(templateId)
            },
        )
}
