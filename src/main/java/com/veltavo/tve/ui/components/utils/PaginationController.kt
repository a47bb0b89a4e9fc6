/*
 * Connects a paginated component's LiveData to its pagination listener: every observed page-edge
 * event asks for the NEXT page. Rebinding also listens to refreshEvent, so a dispatched refresh
 * requests the next page too. Both binding paths first drop the lifecycle owner's observers, so at
 * most one observer per LiveData stays attached for that owner. Nothing is observed once the
 * component reports no more pages.
 */
package com.veltavo.tve.ui.components.utils

import androidx.lifecycle.Observer
import com.veltavo.luna.ComponentState
import com.veltavo.luna.presentation.models.PageEdgeReachedEvent
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.pagination.PaginationState
import com.veltavo.luna.utils.SingleLiveEvent

/**
 * Requests further pages for a paginated component when its state becomes loaded or when a
 * pending refresh event is dispatched. Without a pending event, [refresh] calls the callback
 * set through [setCallback].
 */
class PaginationController(arguments: BaseComponentTemplate.Arguments) {
    private val pagination = arguments.paginationRequestListener
    private val componentLiveData = arguments.pageEdgeReachedObservable
    private val lifecycleOwner = arguments.lifecycleOwner

    internal val refreshEvent = SingleLiveEvent<Unit>()
    /**
     * Defaults to a no-op, so refresh does nothing without a pending event until setCallback has
     * been called.
     */
    private var callback: () -> Unit = {}

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun observeComponent(componentRenderer: ComponentRenderer) {
        // Observers are cleared even when no further page exists, which detaches a component that
        // has finished paging.
        componentLiveData.removeObservers(lifecycleOwner)
        if (componentRenderer.pagination.hasMore()) {
            val lunaComponent = componentRenderer.lunaComponent
            componentLiveData.observe(
                    lifecycleOwner,
                    createStateObserver(lunaComponent)
            )
        }
    }

    private fun createStateObserver(
        lunaComponent: BaseComponentTemplate
    ): Observer<PageEdgeReachedEvent> = Observer<PageEdgeReachedEvent> { state ->
        onStateChanged(lunaComponent, state)
    }

    private fun onStateChanged(
        lunaComponent: BaseComponentTemplate,
        state: Any
    ) {
        if (state is PageEdgeReachedEvent || state is ComponentState.Loaded) {
            requestPagination(lunaComponent, PaginationState.RequestType.NEXT)
        }
    }

    fun rebindComponent(lunaComponent: BaseComponentTemplate) {
        componentLiveData.removeObservers(lifecycleOwner)
        // Unlike observeComponent, which leaves refreshEvent untouched, rebinding also detaches
        // the refresh observer.
        refreshEvent.removeObservers(lifecycleOwner)
        if (lunaComponent.pagination.hasMore()) {
            bindComponent(lunaComponent)
        }
    }

    fun refresh() {
        // A pending refresh is delivered to the bound observer, which requests the next page; the
        // callback runs only when no refresh is pending.
        if (refreshEvent.hasPendingEvent()) {
            refreshEvent.dispatch()
        } else {
            callback()
        }
    }

    fun requestPageIfReady(
        componentRenderer: ComponentRenderer,
        paginationRequestType: PaginationState.RequestType
    ) {
        // Unlike the observers, this path lets the caller choose the request type, but it still
        // skips the request once no more pages exist.
        if (componentRenderer.pagination.hasMore()) {
            requestPagination(componentRenderer.lunaComponent, paginationRequestType)
        }
    }

    private fun bindComponent(lunaComponent: BaseComponentTemplate) {
        componentLiveData.observe(
                lifecycleOwner,
                createStateObserver(lunaComponent)
        )
        refreshEvent.observe(lifecycleOwner) {
            onRefreshed(lunaComponent, it)
        }
    }

    private fun onRefreshed(lunaComponent: BaseComponentTemplate, unit: Unit) {
        requestPagination(lunaComponent, PaginationState.RequestType.NEXT)
    }

    private fun requestPagination(
        lunaComponent: BaseComponentTemplate,
        type: PaginationState.RequestType
    ) {
        pagination.requestPage(lunaComponent, type)
    }
}
