/*
 * Renders a page's tab strip as one component and turns tab clicks into renderer item clicks.
 * Clicks flow from the filter component through an inner listener to the most recently created
 * container holder, whose selectTab forwards the position together with its bound renderer. On a
 * my-list page the template always asks to refresh and the renderer starts with refreshNow(false);
 * on other pages it starts with refreshNow(true).
 */
package com.veltavo.tve.ui.components.factories.tabbed.page

import android.view.View
import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.utils.isMyListPage
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.veltavo.tve.ui.components.views.tabbed.page.ShowFilterComponent

class TabbedPageTabsTemplate(templateId: String, isPlaceholderTab: Boolean = false) :
    BaseComponentTemplate(templateId, listOf(ContentType.Tab)) {

    /**
     * Set by createViewHolder; each new holder replaces the previous one as the target of tab
     * clicks.
     */
    private lateinit var tabsContainerFilterBinder: TabsContainerRenderer

    private inner class TabsFilterBinder : OnItemClickListener<CollectionContentItem> {
        override fun onItemClick(itemModel: CollectionContentItem, position: Int) {
            tabsContainerFilterBinder.selectTab(position)
        }
    }

    override fun shouldRefresh(): Boolean {
        if (currentShow.isMyListPage()) return true
        return super.shouldRefresh()
    }

    override fun buildTemplates(): List<ComponentRenderer> {
        return listOf(object : ComponentRenderer(this) {

            private val tabsFilterBinder = TabsFilterBinder()

            init {
                refreshNow(!pageData.isMyListPage())
                // The pending-refresh flag is cleared straight after, whatever the page.
                notifyRefreshPending(false)
            }

            // Views that are not filter components are left alone.
            override fun onBindView(view: View, position: Int) {
                (view as? ShowFilterComponent)?.reattachTabs()
            }

            override fun createViewHolder(arguments: BaseComponentTemplate.Arguments): BaseComponentViewHolder {
                tabsContainerFilterBinder = TabsContainerRenderer(
                    ShowFilterComponent(
                        context = arguments.context,
                        onItemClicked = tabsFilterBinder,
                        arguments = arguments
                    ),
                    arguments.itemClickListener,
                )
                return tabsContainerFilterBinder
            }
        })
    }
}
