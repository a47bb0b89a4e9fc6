/*
 * Extends ComponentPageViewModel with tab switching, a renderer-driven refresh path and a shared
 * flow that re-emits each loaded component list. getPageRequestFactory wires requestTransformer
 * and refreshUiComponents into a ComponentPageLoader, so loaded components return through
 * refreshUiComponents. That method renders them, updates the component helper and the page state.
 * Clicks on the two tab container ids with an Int item switch tabs, and every other click goes to
 * the base class.
 */
package com.veltavo.luna.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.veltavo.luna.data.models.PageData
import com.veltavo.luna.domain.usecases.TemplateEngineUseCase
import com.veltavo.luna.presentation.viewmodel.pageloaders.ComponentPageLoader
import com.veltavo.luna.presentation.viewmodel.pageloaders.PageLoader
import com.veltavo.luna.presentation.viewmodel.pageloaders.PagedLoaderFactory
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ComponentPageViewModel2(
    private val getPageRefreshStrategyUseCase: TemplateEngineUseCase
) : ComponentPageViewModel() {

    private val refreshEnabled = true
    /**
     * With no replay or buffer, emit drops the value when nothing collects and otherwise suspends
     * until every collector receives it.
     */
    private val componentFlow = MutableSharedFlow<List<LunaComponent>>()

    override fun isPlayerPage(): Boolean {
        return refreshEnabled
    }

    fun clearComponents() {
        setComponents(emptyList())
    }

    fun selectTab(tabId: Int) {
        // The tab is selected first so that getCurrentTab below returns the new tab.
        componentFactory.getComponentHelper().selectTab(tabId)
        clearComponents()
        val helper = componentFactory.getComponentHelper()
        val newList = helper.buildComponents(
            components,
            helper.getCurrentTab(),
            false
        )
        setComponents(newList)
        // Publishes the list that setComponents just stored.
        publishComponents(components)
    }

    private fun refreshUiComponents(newComponents: List<LunaComponent>) {
        componentFactory.getRenderer().render(
            newComponents,
            getPageRefreshStrategyUseCase.getFeatureConfig()
        ) { lunaComponent -> requestDataForComponent(lunaComponent) }

        componentFactory.getComponentHelper().run {
            setComponents(newComponents)
            refresh()
        }
        updateComponents(newComponents)
    }

    override fun getPageRequestFactory(): PageLoader {
        return ComponentPageLoader(
            PagedLoaderFactory(
                ::requestTransformer,
                ::refreshUiComponents,
                loaderConfig
            )
        )
    }

    override fun onCollectionItemClick(
        lunaComponent: LunaComponent,
        item: Any,
        renderer: ComponentRenderer<*, *>?
    ) {
        when (lunaComponent.componentId) {
            "tabbed-page-tabs-container",
            "tabbed-component" -> {
                // Non-Int items on these ids are ignored.
                if (item is Int) {
                    selectTab(item)
                }
            }
            else -> {
                super.onCollectionItemClick(lunaComponent, item, renderer)
            }
        }
    }

    override fun onComponentsLoaded(lunaComponents: List<LunaComponent>) {
        super.onComponentsLoaded(lunaComponents)
        // emit can suspend, so it runs in viewModelScope and is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            componentFlow.emit(lunaComponents)
        }
    }

    override fun loadPage(
        pageLoadRequest: PageLoadRequest,
        data: PageData?,
        isRefresh: Boolean
    ) {
        // notifyRefresh runs only when the page has focus and this is a refresh, and the base load
        // always follows.
        if (focusManager.hasFocus() && isRefresh) {
            notifyRefresh()
        }
        super.loadPage(pageLoadRequest, data, isRefresh)
    }
}
