/*
 * Turns page and collection data into component templates made by the registered component
 * factories. buildPageComponents produces at most one tabbed-page template built from the page's
 * linked containers. buildPages and buildCollectionPages walk collections recursively and create
 * and bind one template for each collection whose component a factory supports. Each public build
 * method ends by giving the request's listener to every returned template, and binding gives each
 * template the provider's default coroutine context.
 */
package com.veltavo.luna.templateengine

import com.veltavo.common.coroutines.CoroutineContextProvider
import com.veltavo.luna.data.models.Collection
import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.data.models.Component
import com.veltavo.luna.data.models.DataField
import com.veltavo.luna.data.models.Link
import com.veltavo.luna.data.models.PageData
import com.veltavo.luna.utils.isNotNullOrEmpty
import com.veltavo.sonicclient.model.SCollection

class PageBuilder(
    private val abstractComponentFactory: ComponentAbstractFactory,
    private val coroutineContextProvider: CoroutineContextProvider
) {

    private fun createItem(link: Link?): CollectionContentItem {
        return CollectionContentItem(link = link)
    }

    /**
     * Returns null when no factory is registered for "tabbed-page"; otherwise only containers with
     * a non-null link become items, each item wrapping just that link.
     */
    private fun createTabbedPage(page: PageData): BaseComponentTemplate? {
        return abstractComponentFactory.findFactory("tabbed-page")?.createTemplate("tabbed-page")
            ?.apply {
                val pageContainers = page.containers
                    .filter { collectionContainer -> collectionContainer.link != null }
                    .run { map { collectionContainer -> createItem(collectionContainer.link) } }
                addCollectionItems(collectionItems = pageContainers)
                componentId = "tabbed-page"
                parameters = page.component?.parameters
            }
    }

    /**
     * The result holds zero or one template, depending on whether the tabbed-page factory produced
     * one.
     */
    fun buildPageComponents(page: PageData, pageLoadRequest: PageLoadRequest): List<BaseComponentTemplate> {
        val tabbedPage = createTabbedPage(page)
        val components = listOfNotNull(tabbedPage)
        components.applyPageLoadOptions(pageLoadRequest = pageLoadRequest)
        return components
    }

    fun toCollectionModel(sCollection: SCollection) = Collection.fromCollection(sCollection)

    fun mapCollection(sCollection: SCollection): Collection? = toCollectionModel(sCollection)

    /**
     * Every container's collection is visited in order; a null collection adds nothing, so
     * templates accumulate across containers in depth-first order.
     */
    fun buildPages(page: PageData, pageLoadRequest: PageLoadRequest): List<BaseComponentTemplate> {
        var components = mutableListOf<BaseComponentTemplate>()
        page
            .containers
            .map { pageItem -> pageItem.collection }
            .map { collection ->
                components = components.collectComponents(
                    collection = collection,
                    page = page,
                    pageId = pageLoadRequest.pageId
                )
            }
        components.applyPageLoadOptions(pageLoadRequest = pageLoadRequest)
        return components
    }

    /**
     * A null collection or null items yields an empty list rather than null.
     */
    internal fun Collection?.mapCollectionItems() =
        this?.items?.map(itemMapper).orEmpty()

    fun buildCollectionPages(
        sCollection: SCollection,
        page: PageData?,
        pageLoadRequest: PageLoadRequest
    ): List<BaseComponentTemplate> {
        val components = mutableListOf<BaseComponentTemplate>().collectComponents(
            collection = toCollectionModel(sCollection),
            page = page,
            pageId = pageLoadRequest.pageId
        )
        components.applyPageLoadOptions(
            pageLoadRequest = pageLoadRequest
        )
        return components
    }

    /**
     * Pre-order traversal: the collection's own template, if one is created, is added before the
     * templates of collections nested in its items, so a parent always precedes its descendants.
     */
    private fun MutableList<BaseComponentTemplate>.collectComponents(
        collection: Collection?,
        page: PageData?,
        pageId: String?
    ): MutableList<BaseComponentTemplate> {
        collection?.component
            ?.let { component -> createComponent(component, collection = collection, page = page, pageId = pageId) }?.also { template ->
                this.add(template)
            }

        // Recursion runs only for items that carry a nested collection and appends to this same
        // list; the mapped values themselves are not kept.
        collection?.items?.map { item ->
            item.collection?.let { collection -> this.collectComponents(collection = collection, page = page, pageId = pageId) }
        }

        return this
    }

    private fun createComponent(
        component: Component,
        collection: Collection,
        page: PageData?,
        pageId: String?
    ): BaseComponentTemplate? {
        // A template is created only when a factory exists for the component type and reports
        // support for the component name; if either check fails, null is returned.
        abstractComponentFactory.findFactory(component.type)
            ?.takeIf { factory -> factory.isSupported(component = component.name) }
            ?.run {
                createTemplate(component.name).bindComponent(
                    component = component,
                    collection = collection,
                    page = page,
                    pageId = pageId
                )
            }?.also { template ->
                return template
            }

        return null
    }

    /**
     * Every template gets the same listener; an empty list leaves nothing to update.
     */
    private fun List<BaseComponentTemplate>.applyPageLoadOptions(pageLoadRequest: PageLoadRequest) {
        forEach { component ->
            component.adapterListener = pageLoadRequest.listener
        }
    }

    /**
     * Copies component and collection data onto the template in this fixed order and returns the
     * same template for chaining.
     */
    private fun BaseComponentTemplate.bindComponent(
        component: Component,
        collection: Collection,
        page: PageData?,
        pageId: String?
    ): BaseComponentTemplate {
        coroutineContext = coroutineContextProvider.getDefaultContext()
        componentId = component.type
        // A null async flag counts as not pending.
        refreshPending = collection.async ?: false
        refreshKey = component.refreshKey.orEmpty()
        collectionId = collection.id.orEmpty()
        pagination = collection.pagination
        onComponentEvent(recommendations = collection.collectionRecommendations)
        onComponentNameChanged(pageId = pageId)
        currentShow = page
        parameters = component.parameters
        // The filter list is the component's own filter items plus at most one filter built from
        // the collection selector.
        setFilterItems(component.filterItems.plus(
            elements = collection.selector?.let { selector -> DataField.fromCollection(selector) }?.let { filter -> listOf(filter) }.orEmpty()
        ))
        addCollectionItems(collectionItems = collection.items)
        // The first item's url is used when it is neither null nor empty, else the collection
        // title; an empty url with no title gives an empty key.
        componentKey = collection.items.firstOrNull()?.url.takeIf { url -> url.isNotNullOrEmpty() } ?: collection.title.orEmpty()
        componentName = collection.alias.orEmpty()
        rawTitle = collection.name.orEmpty()
        onCollectionChanged(description = collection.description.orEmpty())
        onComponentRefreshed(linkedContentRoute = collection.linkedContentRoute)
        onItemAdded(cmpBrandLogoCTV = collection.cmpBrandLogoCTV)
        onItemRemoved(cmpBrandLogoMobile = collection.cmpBrandLogoMobile)
        return this
    }
}
